package unnamed

import kotlin.coroutines.coroutineContext

class ZeroAnimator(animationSpec: FloatAnimationSpec) {

    var currentValue = 0.0f
    var lastFrameTimeNanos = Long.MIN_VALUE
    val mutatorMutex = animationSpec.vectorize(VectorConverters.FloatConverter)
    var velocity = ZERO_VELOCITY
    var isAnimating = false

    // Moves the value towards zero one frame at a time; with a zero duration scale only one step runs.
    suspend fun animateToZero(animationSpec: ZeroAnimationSpec, block: FrameBlock) {
        // Only one run at a time; a second call fails instead of sharing state.
        if (isAnimating) throwIllegalState("animateToZero called while previous animation is running")
        val durationScale =
            (coroutineContext[ContextKeys.DurationScale] as DurationScale?)?.scaleFactor() ?: 1.0f
        isAnimating = true
        try {
            do {
                // Values within 0.01 of zero count as settled and skip further frames.
                if (Math.abs(currentValue) < 0.01f)
                    break
                frameClockOf(coroutineContext).awaitFrame(
                    FrameStep(
                        this,
                        durationScale,
                        animationSpec
                    )
                )
                block.onFrame()
            } while (durationScale != 0f)
            // Whatever remains after the loop, including an early break, is settled in one extra
            // frame.
            if (Math.abs(currentValue) != 0f) {
                frameClockOf(coroutineContext).awaitFrame(
                    SettleFrame(0, this, animationSpec)
                )
                block.onFrame()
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

}
