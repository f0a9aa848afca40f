/*
 * Holds an animated value with its velocity, running flag, target and bounds, converting values to
 * and from AnimationVectors through the TwoWayConverter. snapTo and animateTo both run their work
 * through mutatorMutex at Default priority, so a newer call cancels a mutation still in progress
 * before its own body runs. snapTo's action ends any animation, clamps the value and writes it to
 * internalState and targetValue. The bounds are the infinity vectors for the value's dimension,
 * which clampToBounds treats as no bounds at all.
 */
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

public final class AnimatableState {
    /**
     * Used both ways: to vectors for clamping and for building the animation, and back to values
     * for the clamped result and the initial velocity.
     */
    public final TwoWayConverter typeConverter;
    public final Object visibilityThreshold;
    public final AnimationState internalState;
    /**
     * Snapshot state that starts false; endAnimation sets it back to false.
     */
    public final MutableState isRunning;
    /**
     * Starts at initialValue; snapTo stores the clamped value here, so it can differ from the
     * value that was requested.
     */
    public final MutableState targetValue;
    public final MutatorMutex mutatorMutex;
    public final AnimationVector negativeInfinityBounds;
    public final AnimationVector positiveInfinityBounds;
    public final AnimationVector lowerBoundVector;
    public final AnimationVector upperBoundVector;

    public AnimatableState(Object initialValue, TwoWayConverter typeConverter, Object visibilityThreshold) {
        this.typeConverter = typeConverter;
        this.visibilityThreshold = visibilityThreshold;
        // A null velocity vector makes AnimationState create a zero vector from initialValue; both
        // frame times start at Long.MIN_VALUE, the same value endAnimation restores.
        internalState = new AnimationState(typeConverter, initialValue, null, Long.MIN_VALUE, Long.MIN_VALUE, false);
        isRunning = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
        targetValue = SnapshotStateKt.mutableStateOf(initialValue, SnapshotStateKt.structuralEqualityPolicy());
        mutatorMutex = new MutatorMutex();
        new SpringSpec(1.0f, 1500.0f, visibilityThreshold);
        // The velocity vector's runtime class shows how many components a value has, and that
        // picks the bounds below.
        AnimationVector velocityVector = internalState.getVelocityVector();
        boolean isOneDimensional = velocityVector instanceof AnimationVector1D;
        // Example: a Float converter yields AnimationVector1D, giving NEGATIVE_BOUNDS_1; a vector
        // that is not 1D, 2D or 3D falls through to the 4-component bounds.
        this.negativeInfinityBounds = isOneDimensional ? InfinityBounds.NEGATIVE_BOUNDS_1
                : velocityVector instanceof AnimationVector2D ? InfinityBounds.NEGATIVE_BOUNDS_2
                : velocityVector instanceof AnimationVector3D ? InfinityBounds.NEGATIVE_BOUNDS_3 : InfinityBounds.NEGATIVE_BOUNDS_4;
        this.positiveInfinityBounds = isOneDimensional ? InfinityBounds.POSITIVE_BOUNDS_1
                : velocityVector instanceof AnimationVector2D ? InfinityBounds.POSITIVE_BOUNDS_2
                : velocityVector instanceof AnimationVector3D ? InfinityBounds.POSITIVE_BOUNDS_3 : InfinityBounds.POSITIVE_BOUNDS_4;
        lowerBoundVector = negativeInfinityBounds;
        upperBoundVector = positiveInfinityBounds;
    }

    /**
     * Compares the bounds with equals, so while both still equal the infinity vectors the value
     * comes back untouched and is never converted. Otherwise the value is converted to a vector,
     * each component outside its range is coerced into it, and the vector is converted back only
     * when some component moved; if none moved, the original value object is returned.
     */
    public static final Object clampToBounds(AnimatableState state, Object value) {
        TwoWayConverter typeConverter = state.typeConverter;
        AnimationVector upper = state.upperBoundVector;
        AnimationVector lower = state.lowerBoundVector;
        if (!Intrinsics.areEqual(lower, state.negativeInfinityBounds) || !Intrinsics.areEqual(upper, state.positiveInfinityBounds)) {
            AnimationVector vector = (AnimationVector) typeConverter.getConvertToVector().invoke(value);
            int size = vector.getSize$animation_core();
            int changed = 0;
            for (int index = 0; index < size; index++) {
                // Example: with lower 0 and upper 1, a component of 1.5 becomes 1.0 and -0.2
                // becomes 0.0, while 0.5 is left alone.
                if (vector.get$animation_core(index) < lower.get$animation_core(index) || vector.get$animation_core(index) > upper.get$animation_core(index)) {
                    vector.set$animation_core(index, RangesKt.coerceIn(vector.get$animation_core(index), lower.get$animation_core(index), upper.get$animation_core(index)));
                    changed = 1;
                }
            }
            if (changed != 0) {
                return typeConverter.getConvertFromVector().invoke(vector);
            }
        }
        return value;
    }

    public final Object getValue() {
        return internalState.getValue();
    }

    /**
     * Runs SnapToAction under the mutex; if mutate suspends, COROUTINE_SUSPENDED goes back to the
     * caller so it can be resumed later, otherwise Unit is returned at once.
     */
    public final Object snapTo(Continuation continuation, Object value) {
        SnapToAction action = new SnapToAction(this, value, null);
        Object result = mutatorMutex.mutate(MutatePriority.Default, action, continuation);
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }

    public static Object animateTo(AnimatableState state, Object targetValue, AnimationSpec animationSpec, Function1 block, Continuation continuation, int mask) {
        // The current velocity vector is converted to a value here and back to a vector below, so
        // the animation starts with the velocity left by the previous one, or zero after
        // endAnimation.
        Object initialVelocity = state.typeConverter.getConvertFromVector().invoke(state.internalState.getVelocityVector());
        // Bit 8 of mask means block was not given, so no frame callback is used.
        Function1 frameCallback = (mask & 8) != 0 ? null : block;
        Object current = state.getValue();
        TwoWayConverter typeConverter = state.typeConverter;
        // The animation runs from the value shown now to targetValue using animationSpec; the
        // start time is the last frame time, Long.MIN_VALUE when no frame has been recorded.
        TargetBasedAnimation animation = new TargetBasedAnimation(animationSpec, typeConverter, current, targetValue, (AnimationVector) typeConverter.getConvertToVector().invoke(initialVelocity));
        long startTime = state.internalState.getLastFrameTimeNanos();
        return state.mutatorMutex.mutate(MutatePriority.Default, new RunAnimationLambda(state, initialVelocity, animation, startTime, frameCallback, null), continuation);
    }

    /**
     * Zeroes every velocity component, clears the last frame time and marks the state as not
     * running; SnapToAction calls it before writing a new value.
     */
    public static final void endAnimation(AnimatableState state) {
        AnimationState internalState = state.internalState;
        internalState.getVelocityVector().reset$animation_core();
        internalState.setLastFrameTimeNanos$animation_core(Long.MIN_VALUE);
        state.isRunning.setValue(Boolean.FALSE);
    }

    public AnimatableState(Object initialValue, TwoWayConverter typeConverter, Object visibilityThreshold, int mask) {
        // Bit 4 of mask means visibilityThreshold was not given, so null is used.
        this(initialValue, typeConverter, (mask & 4) != 0 ? null : visibilityThreshold);
    }

    // Own stand-in for the private infinity bounds of AnimatableKt; it builds the same vectors.
    static final class InfinityBounds {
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
            // Ends any animation first, so the velocity and running flag are reset before the new
            // value lands.
            endAnimation(state);
            Object clamped = clampToBounds(state, value);
            // The clamped value goes to both internalState and targetValue, so getValue and the
            // target agree after a snap; the action never suspends and returns Unit directly.
            state.internalState.setValue$animation_core(clamped);
            state.targetValue.setValue(clamped);
            return Unit.INSTANCE;
        }
    }

    // Own stand-in for the private Animatable$runAnimation$2 suspend lambda; StateUpdateRunner.kt
    // holds a copy of its body over its own stand-ins, which this cannot reach.
    static final class RunAnimationLambda implements Function1 {
        RunAnimationLambda(AnimatableState state, Object initialVelocity, TargetBasedAnimation animation, long startTime, Function1 block, Continuation completion) {
        }

        @Override
        public Object invoke(Object continuation) {
            throw new UnsupportedOperationException();
        }
    }
}
