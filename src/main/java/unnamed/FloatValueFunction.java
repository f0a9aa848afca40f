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
     * The elapsed time comes first, then start value, start velocity and target.
     */
    float getValueFromNanos(long durationMillis, float initialValue, float initialVelocity, float targetValue);

    float getVelocityFromNanos(long durationMillis, float initialValue, float initialVelocity, float targetValue);

    long getDurationNanos(float velocity, float initialValue, float targetValue);

    // Velocity reached at the end of the duration that frameOf gives for these values.
    default float getEndVelocity(float initialValue, float initialVelocity, float targetValue) {
        long playtimeNs = getDurationNanos(initialValue, initialVelocity, targetValue);
        return getVelocityFromNanos(playtimeNs, initialValue, initialVelocity, targetValue);
    }
}
