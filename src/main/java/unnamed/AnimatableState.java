package unnamed;

/**
 * Animated value holder whose bounds default to the full range of its vector type.
 */
public final class AnimatableState {
    public final ValueConverter converter;
    public final Object initialValue;
    public final AnimationStateHolder animationState;
    public final MutableValue isRunning;
    public final MutableValue currentValue;
    public final MutatorLock mutatorMutex;
    public final AnimVector typeMin;
    public final AnimVector typeMax;
    public final AnimVector lowerBound;
    public final AnimVector upperBound;

    public AnimatableState(Object value, ValueConverter converter, Object initialValue) {
        this.converter = converter;
        this.initialValue = initialValue;
        animationState = new AnimationStateHolder(converter, value, null, 60);
        isRunning = Numbers.stateOf(Boolean.FALSE);
        currentValue = Numbers.stateOf(value);
        mutatorMutex = new MutatorLock();
        new VisibilityThreshold(initialValue);
        AnimVector animationType = animationState.velocityVector;
        // One-, two- and three-dimensional vectors get their own bounds. Any other vector type
        // gets the four-dimensional ones.
        boolean isOneDimensional = animationType instanceof AnimVector1;
        this.typeMin = isOneDimensional ? ObjectUtils.NEGATIVE_BOUNDS_1
                : animationType instanceof AnimVector2 ? ObjectUtils.NEGATIVE_BOUNDS_2
                : animationType instanceof AnimVector3 ? ObjectUtils.NEGATIVE_BOUNDS_3 : ObjectUtils.NEGATIVE_BOUNDS_4;
        this.typeMax = isOneDimensional ? ObjectUtils.POSITIVE_BOUNDS_1
                : animationType instanceof AnimVector2 ? ObjectUtils.POSITIVE_BOUNDS_2
                : animationType instanceof AnimVector3 ? ObjectUtils.POSITIVE_BOUNDS_3 : ObjectUtils.POSITIVE_BOUNDS_4;
        lowerBound = typeMin;
        upperBound = typeMax;
    }

    public static final Object coerceToBounds(AnimatableState state, Object value) {
        ValueConverter converter = state.converter;
        AnimVector upper = state.upperBound;
        AnimVector lower = state.lowerBound;
        // Coercion runs only when a bound differs from the type default. Otherwise the value is
        // returned as is.
        if (!ObjectUtils.areEqual(lower, state.typeMin) || !ObjectUtils.areEqual(upper, state.typeMax)) {
            AnimVector vector = (AnimVector) converter.toVector.invoke(value);
            int size = vector.size();
            int changed = 0;
            for (int index = 0; index < size; index++) {
                // Each component is clamped on its own. For example, 5 with bounds 0 to 3 becomes
                // 3.
                if (vector.get(index) < lower.get(index) || vector.get(index) > upper.get(index)) {
                    vector.set(StdlibUtils.coerceIn(vector.get(index), lower.get(index), upper.get(index)), index);
                    changed = 1;
                }
            }
            // Converts back only when something changed, so an in-range value comes back as the
            // same object.
            if (changed != 0) {
                return converter.fromVector.invoke(vector);
            }
        }
        return value;
    }

    public final Object getValue() {
        return animationState.valueState.getValue();
    }

    public final Object snapTo(Continuation continuation, Object value) {
        SnapToAction action = new SnapToAction(this, value, null);
        Object result = MutatorLock.mutate(mutatorMutex, action, continuation);
        // Passes COROUTINE_SUSPENDED through so the caller suspends. Otherwise returns Unit.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }

    public static Object animate(AnimatableState state, Object target, AnimSpec spec, OneArgFunction onFrame, AnimationContinuation block, int mask) {
        Object startValue = state.converter.fromVector.invoke(state.animationState.velocityVector);
        // Bit 8 of mask means onFrame was not given, so no frame callback is used.
        OneArgFunction frameCallback = (mask & 8) != 0 ? null : onFrame;
        Object current = state.getValue();
        ValueConverter converter = state.converter;
        TargetAnimation animation = new TargetAnimation(spec, converter, current, target, (AnimVector) converter.toVector.invoke(startValue));
        long startTime = state.animationState.lastFrameTimeNanos;
        return MutatorLock.mutate(state.mutatorMutex, new StateUpdateRunner(state, startValue, animation, startTime, frameCallback, null), block);
    }

    public static final void reset(AnimatableState state) {
        AnimationStateHolder animation = state.animationState;
        // Zeroes the velocity, sets the frame time to Long.MIN_VALUE and clears the running flag.
        animation.velocityVector.reset();
        animation.lastFrameTimeNanos = Long.MIN_VALUE;
        state.isRunning.setValue(Boolean.FALSE);
    }

    public AnimatableState(Object value, ValueConverter converter, Object initialValue, int mask) {
        // Bit 4 of mask means initialValue was not given, so null is used.
        this(value, converter, (mask & 4) != 0 ? null : initialValue);
    }
}
