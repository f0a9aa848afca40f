package unnamed;

import androidx.compose.animation.core.FloatAnimationSpec;
import androidx.compose.animation.core.TwoWayConverter;
import androidx.compose.animation.core.VectorizedFloatAnimationSpec;

public interface FloatValueFunction extends FloatAnimationSpec {

    @Override
    default VectorizedFloatAnimationSpec vectorize(TwoWayConverter typeConverter) {
        // The type converter is ignored. Every value type animates through this float-based spec
        // wrapping this.
        return new VectorizedFloatAnimationSpec(this);
    }

    /**
     * The elapsed time comes first, then start value, target and start velocity.
     */
    float getValueFromNanos(long playTimeNanos, float initialValue, float targetValue, float initialVelocity);

    float getVelocityFromNanos(long playTimeNanos, float initialValue, float targetValue, float initialVelocity);

    long getDurationNanos(float initialValue, float targetValue, float initialVelocity);

    // Velocity reached at the end of the duration that getDurationNanos gives for these values.
    default float getEndVelocity(float initialValue, float targetValue, float initialVelocity) {
        long playtimeNs = getDurationNanos(initialValue, targetValue, initialVelocity);
        return getVelocityFromNanos(playtimeNs, initialValue, targetValue, initialVelocity);
    }
}
