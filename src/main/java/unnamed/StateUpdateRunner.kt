package unnamed

import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref

/**
 * Resets the animator both on normal completion and on cancellation, then rethrows the
 * cancellation so the caller still sees it.
 */
internal suspend fun StateUpdateRunner(
    animator: StateAnimator,
    value: Any?,
    motion: Motion,
    timeoutMillis: Long,
    block: (Any?) -> Unit
): Any? {
    val mutable = animator.sessionState
    try {
        mutable.vector = animator.converter.toVector(value)
        animator.value.value = motion.value
        animator.flag.value = true
        val state = animator.sessionState
        val current = state.currentValue
        val next = SessionState(
            state.converter,
            current,
            copyVector(state.vector),
            state.frameTime,
            Long.MIN_VALUE,
            state.running
        )
        // Set by the frame callback when the bound is reached
        val boundReached = Ref.BooleanRef()
        next.animate(motion, timeoutMillis, FrameCallback(animator, next, block, boundReached, 0))
        // BoundReached only if the frame callback set the flag during animate; otherwise Finished.
        val reason = if (boundReached.element) Boundary.BoundReached else Boundary.Finished
        animator.reset()
        return Outcome(2, next, reason)
    } catch (e: CancellationException) {
        animator.reset()
        throw e
    }
}
