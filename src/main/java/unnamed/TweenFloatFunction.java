/*
 * Drives a float animation over a fixed length of time. Elapsed time is clamped to that length,
 * turned into a 0-to-1 fraction, shaped by the easing and used to blend the initial and target
 * values. Velocity comes from sampling that curve one millisecond apart.
 */
package unnamed;

import androidx.compose.animation.core.AnimationKt;
import androidx.compose.animation.core.Easing;

public final class TweenFloatFunction implements FloatValueFunction {
    public final int durationMillis;
    public final Easing easing;
    public final long durationNanos;
    public final long delayNanos;

    public TweenFloatFunction(int durationMillis, Easing easing) {
        this.durationMillis = durationMillis;
        this.easing = easing;
        // The multiplication is done in long arithmetic, so 300 ms gives 300,000,000 ns without
        // overflow.
        this.durationNanos = durationMillis * AnimationKt.MillisToNanos;
        this.delayNanos = 0L;
    }

    @Override
    public final float getValueFromNanos(long playTimeNanos, float initialValue, float targetValue, float initialVelocity) {
        long elapsed = playTimeNanos - this.delayNanos;
        if (elapsed < 0L) {
            elapsed = 0L;
        }
        long duration = this.durationNanos;
        long playTime = elapsed > duration ? duration : elapsed;
        // Elapsed time is clamped to between 0 and the duration, so 150 ms into a 300 ms tween
        // gives 0.5. A zero duration gives 1 and avoids dividing by zero, so the value jumps
        // straight to the target.
        float fraction = this.durationMillis == 0 ? 1.0f : (float) playTime / duration;
        float eased = this.easing.transform(fraction);
        // Blends the values by the eased fraction: going from 0 to 10 with eased 0.5 gives 5.
        return targetValue * eased + (1.0f - eased) * initialValue;
    }

    @Override
    public final float getVelocityFromNanos(long playTimeNanos, float initialValue, float targetValue, float initialVelocity) {
        long elapsed = playTimeNanos - this.delayNanos;
        if (elapsed < 0L) {
            elapsed = 0L;
        }
        long playTime = this.durationNanos;
        if (elapsed <= playTime) {
            playTime = elapsed;
        }
        // At time zero, or with a zero duration, there is no earlier sample, so the caller's
        // initialVelocity is returned.
        if (playTime == 0L) {
            return initialVelocity;
        }
        // Velocity per second from the value change over the last millisecond.
        float previous = getValueFromNanos(playTime - AnimationKt.MillisToNanos, initialValue, targetValue, initialVelocity);
        // With linear easing from 0 to 10 over 1000 ms, samples one millisecond apart differ by
        // 0.01, giving 10 per second.
        return (getValueFromNanos(playTime, initialValue, targetValue, initialVelocity) - previous) * 1000.0f;
    }

    @Override
    public final long getDurationNanos(float initialValue, float targetValue, float initialVelocity) {
        // The total length ignores the start value, target and velocity.
        return this.delayNanos + this.durationNanos;
    }
}
