package unnamed

import androidx.compose.animation.core.AnimationVector1D as FloatVector
import androidx.compose.animation.core.FloatAnimationSpec
import androidx.compose.animation.core.VectorConverter
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.MotionDurationScale as DurationScale
import kotlin.coroutines.coroutineContext
import kotlin.error as throwIllegalState

class ZeroAnimator(animationSpec: FloatAnimationSpec) {

    var currentValue = 0.0f
    var lastFrameTimeNanos = Long.MIN_VALUE
    val mutatorMutex = animationSpec.vectorize(Float.VectorConverter)
    var velocity = ZERO_VELOCITY
    var isAnimating = false

    // Moves the value towards zero one frame at a time; with a zero duration scale only one step runs.
    suspend fun animateToZero(animationSpec: (Float) -> Unit, block: () -> Unit) {
        // Only one run at a time; a second call fails instead of sharing state.
        if (isAnimating) throwIllegalState("animateToZero called while previous animation is running")
        val durationScale =
            (coroutineContext[DurationScale] as DurationScale?)?.scaleFactor ?: 1.0f
        isAnimating = true
        try {
            do {
                // Values within 0.01 of zero count as settled and skip further frames.
                if (Math.abs(currentValue) < 0.01f)
                    break
                withFrameNanos(
                    FrameStep(
                        this,
                        durationScale,
                        animationSpec
                    )
                )
                block()
            } while (durationScale != 0f)
            // Whatever remains after the loop, including an early break, is settled in one extra
            // frame.
            if (Math.abs(currentValue) != 0f) {
                withFrameNanos(
                    SettleFrame(0, this, animationSpec)
                )
                block()
            }
        } finally {
            // Reset even on cancellation so the next run starts with no stale frame time or
            // velocity.
            lastFrameTimeNanos = Long.MIN_VALUE
            velocity = ZERO_VELOCITY
            isAnimating = false
        }

    }

    companion object {
        val ZERO_VELOCITY = FloatVector(0.0f)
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
