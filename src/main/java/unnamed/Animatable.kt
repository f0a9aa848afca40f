/*
 * Drives a float value toward zero over animation frames, using a vectorized float spec and
 * per-frame callbacks. animateToZero reads the duration scale from the coroutine context, runs
 * frame steps until the value is near zero, then one settle frame if it is not exactly zero. The
 * value, frame time and velocity are shared with the frame callbacks, which are given this
 * animator.
 */
package unnamed

import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FloatAnimationSpec
import androidx.compose.animation.core.VectorConverter
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.MotionDurationScale
import kotlin.coroutines.coroutineContext

class ZeroAnimator(animationSpec: FloatAnimationSpec) {

    var value = 0.0f
    /**
     * Long.MIN_VALUE marks that no frame has been seen yet, and it is restored when a run ends.
     */
    var lastFrameTime = Long.MIN_VALUE
    val vectorizedSpec = animationSpec.vectorize(Float.VectorConverter)
    var lastVelocity = ZeroVector
    var isRunning = false

    // Moves the value towards zero one frame at a time; with a zero duration scale only one step runs.
    suspend fun animateToZero(beforeFrame: (Float) -> Unit, afterFrame: () -> Unit) {
        // A second call while one is running throws IllegalStateException instead of sharing the
        // frame state.
        if (isRunning) error("animateToZero called while previous animation is running")
        val durationScale =
            coroutineContext[MotionDurationScale]?.scaleFactor ?: 1.0f
        isRunning = true
        try {
            do {
                // With the 0.01 threshold, a value of 0.005 skips the frame loop and goes straight
                // to the settle frame, because it is not exactly zero.
                if (Math.abs(value) < 0.01f)
                    break
                withFrameNanos(
                    FrameStep(
                        this,
                        durationScale,
                        beforeFrame
                    )
                )
                afterFrame()
            } while (durationScale != 0f)
            if (Math.abs(value) != 0f) {
                withFrameNanos(
                    SettleFrame(0, this, beforeFrame)
                )
                afterFrame()
            }
        } finally {
            // Runs on completion, exception or cancellation, so isRunning cannot stay true and the
            // next run starts fresh.
            lastFrameTime = Long.MIN_VALUE
            lastVelocity = ZeroVector
            isRunning = false
        }

    }

    companion object {
        val ZeroVector = AnimationVector1D(0.0f)
    }

    // Own stand-ins for the package-private UpdatableAnimationState$animateToZero$4 and $5
    // withFrameNanos lambdas.
    private class FrameStep(owner: ZeroAnimator, durationScale: Float, beforeFrame: (Float) -> Unit) : (Long) -> Unit {
        override fun invoke(frameTimeNanos: Long): Unit = throw UnsupportedOperationException()
    }

    private class SettleFrame(kind: Int, owner: ZeroAnimator, beforeFrame: (Float) -> Unit) : (Long) -> Unit {
        override fun invoke(frameTimeNanos: Long): Unit = throw UnsupportedOperationException()
    }

}
