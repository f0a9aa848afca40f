package unnamed;

import androidx.compose.animation.core.AnimationSpec;
import androidx.compose.animation.core.AnimationState;
import androidx.compose.animation.core.AnimationVector;
import androidx.compose.animation.core.AnimationVector1D;
import androidx.compose.animation.core.AnimationVector2D;
import androidx.compose.animation.core.AnimationVector3D;
import androidx.compose.animation.core.AnimationVectorsKt;
import androidx.compose.animation.core.MutatePriority;
import androidx.compose.animation.core.MutatorMutex;
import androidx.compose.animation.core.SpringSpec;
import androidx.compose.animation.core.TargetBasedAnimation;
import androidx.compose.animation.core.TwoWayConverter;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

/**
 * Animated value holder whose bounds default to the full range of its vector type.
 */
public final class AnimatableState {
    public final TwoWayConverter converter;
    public final Object initialValue;
    public final AnimationState animationState;
    public final MutableState isRunning;
    public final MutableState currentValue;
    public final MutatorMutex mutatorMutex;
    public final AnimationVector typeMin;
    public final AnimationVector typeMax;
    public final AnimationVector lowerBound;
    public final AnimationVector upperBound;

    public AnimatableState(Object value, TwoWayConverter converter, Object initialValue) {
        this.converter = converter;
        this.initialValue = initialValue;
        animationState = new AnimationState(converter, value, null, Long.MIN_VALUE, Long.MIN_VALUE, false);
        isRunning = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
        currentValue = SnapshotStateKt.mutableStateOf(value, SnapshotStateKt.structuralEqualityPolicy());
        mutatorMutex = new MutatorMutex();
        new SpringSpec(1.0f, 1500.0f, initialValue);
        AnimationVector animationType = animationState.getVelocityVector();
        // One-, two- and three-dimensional vectors get their own bounds. Any other vector type
        // gets the four-dimensional ones.
        boolean isOneDimensional = animationType instanceof AnimationVector1D;
        this.typeMin = isOneDimensional ? ObjectUtils.NEGATIVE_BOUNDS_1
                : animationType instanceof AnimationVector2D ? ObjectUtils.NEGATIVE_BOUNDS_2
                : animationType instanceof AnimationVector3D ? ObjectUtils.NEGATIVE_BOUNDS_3 : ObjectUtils.NEGATIVE_BOUNDS_4;
        this.typeMax = isOneDimensional ? ObjectUtils.POSITIVE_BOUNDS_1
                : animationType instanceof AnimationVector2D ? ObjectUtils.POSITIVE_BOUNDS_2
                : animationType instanceof AnimationVector3D ? ObjectUtils.POSITIVE_BOUNDS_3 : ObjectUtils.POSITIVE_BOUNDS_4;
        lowerBound = typeMin;
        upperBound = typeMax;
    }

    public static final Object coerceToBounds(AnimatableState state, Object value) {
        TwoWayConverter converter = state.converter;
        AnimationVector upper = state.upperBound;
        AnimationVector lower = state.lowerBound;
        // Coercion runs only when a bound differs from the type default. Otherwise the value is
        // returned as is.
        if (!Intrinsics.areEqual(lower, state.typeMin) || !Intrinsics.areEqual(upper, state.typeMax)) {
            AnimationVector vector = (AnimationVector) converter.getConvertToVector().invoke(value);
            int size = vector.getSize$animation_core();
            int changed = 0;
            for (int index = 0; index < size; index++) {
                // Each component is clamped on its own. For example, 5 with bounds 0 to 3 becomes
                // 3.
                if (vector.get$animation_core(index) < lower.get$animation_core(index) || vector.get$animation_core(index) > upper.get$animation_core(index)) {
                    vector.set$animation_core(index, RangesKt.coerceIn(vector.get$animation_core(index), lower.get$animation_core(index), upper.get$animation_core(index)));
                    changed = 1;
                }
            }
            // Converts back only when something changed, so an in-range value comes back as the
            // same object.
            if (changed != 0) {
                return converter.getConvertFromVector().invoke(vector);
            }
        }
        return value;
    }

    public final Object getValue() {
        return animationState.getValue();
    }

    public final Object snapTo(Continuation continuation, Object value) {
        SnapToAction action = new SnapToAction(this, value, null);
        Object result = mutatorMutex.mutate(MutatePriority.Default, action, continuation);
        // Passes COROUTINE_SUSPENDED through so the caller suspends. Otherwise returns Unit.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }

    public static Object animate(AnimatableState state, Object target, AnimationSpec spec, Function1 onFrame, Continuation block, int mask) {
        Object startValue = state.converter.getConvertFromVector().invoke(state.animationState.getVelocityVector());
        // Bit 8 of mask means onFrame was not given, so no frame callback is used.
        Function1 frameCallback = (mask & 8) != 0 ? null : onFrame;
        Object current = state.getValue();
        TwoWayConverter converter = state.converter;
        TargetBasedAnimation animation = new TargetBasedAnimation(spec, converter, current, target, (AnimationVector) converter.getConvertToVector().invoke(startValue));
        long startTime = state.animationState.getLastFrameTimeNanos();
        return state.mutatorMutex.mutate(MutatePriority.Default, new StateUpdateRunner(state, startValue, animation, startTime, frameCallback, null), block);
    }

    public static final void reset(AnimatableState state) {
        AnimationState animation = state.animationState;
        // Zeroes the velocity, sets the frame time to Long.MIN_VALUE and clears the running flag.
        animation.getVelocityVector().reset$animation_core();
        animation.setLastFrameTimeNanos$animation_core(Long.MIN_VALUE);
        state.isRunning.setValue(Boolean.FALSE);
    }

    public AnimatableState(Object value, TwoWayConverter converter, Object initialValue, int mask) {
        // Bit 4 of mask means initialValue was not given, so null is used.
        this(value, converter, (mask & 4) != 0 ? null : initialValue);
    }

    // Own stand-in for the private infinity bounds of AnimatableKt; it builds the same vectors.
    static final class ObjectUtils {
        static final AnimationVector NEGATIVE_BOUNDS_1 = AnimationVectorsKt.AnimationVector(Float.NEGATIVE_INFINITY);
        static final AnimationVector NEGATIVE_BOUNDS_2 = AnimationVectorsKt.AnimationVector(Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);
        static final AnimationVector NEGATIVE_BOUNDS_3 = AnimationVectorsKt.AnimationVector(Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);
        static final AnimationVector NEGATIVE_BOUNDS_4 = AnimationVectorsKt.AnimationVector(Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);
        static final AnimationVector POSITIVE_BOUNDS_1 = AnimationVectorsKt.AnimationVector(Float.POSITIVE_INFINITY);
        static final AnimationVector POSITIVE_BOUNDS_2 = AnimationVectorsKt.AnimationVector(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY);
        static final AnimationVector POSITIVE_BOUNDS_3 = AnimationVectorsKt.AnimationVector(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY);
        static final AnimationVector POSITIVE_BOUNDS_4 = AnimationVectorsKt.AnimationVector(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY);
    }

    // Own stand-in for the private Animatable$snapTo$2 suspend lambda; its body is the library's.
    static final class SnapToAction implements Function1 {
        final AnimatableState state;
        final Object value;

        SnapToAction(AnimatableState state, Object value, Continuation completion) {
            this.state = state;
            this.value = value;
        }

        @Override
        public Object invoke(Object continuation) {
            reset(state);
            Object clamped = coerceToBounds(state, value);
            state.animationState.setValue$animation_core(clamped);
            state.currentValue.setValue(clamped);
            return Unit.INSTANCE;
        }
    }

    // Own stand-in for the private Animatable$runAnimation$2 suspend lambda; StateUpdateRunner.kt
    // holds a copy of its body over its own stand-ins, which this cannot reach.
    static final class StateUpdateRunner implements Function1 {
        StateUpdateRunner(AnimatableState state, Object startValue, TargetBasedAnimation animation, long startTime, Function1 frameCallback, Continuation completion) {
        }

        @Override
        public Object invoke(Object continuation) {
            throw new UnsupportedOperationException();
        }
    }
}
