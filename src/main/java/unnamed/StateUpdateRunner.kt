package unnamed

import androidx.compose.animation.core.Animation
import androidx.compose.animation.core.AnimationEndReason as Boundary
import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.TwoWayConverter
import androidx.compose.runtime.MutableState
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
        mutable.vector = animator.converter.convertToVector(value)
        animator.value.value = motion.targetValue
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

// Motion is the library's Animation that the runner plays.
internal typealias Motion = Animation<Any?, AnimationVector>

// Own stand-ins for Animatable's internal state and for the internal AnimationState members,
// AnimationState.animate and AnimationVector.copy that the runner uses: all are Kotlin-internal in
// animation-core, so app Kotlin cannot reach them.
internal interface StateAnimator {
    val sessionState: SessionState
    val converter: TwoWayConverter<Any?, AnimationVector>
    val value: MutableState<Any?>
    val flag: MutableState<Boolean>

    fun reset()
}

internal class SessionState(
    val converter: TwoWayConverter<Any?, AnimationVector>,
    val currentValue: Any?,
    var vector: AnimationVector,
    val frameTime: Long,
    finishedTime: Long,
    val running: Boolean,
) {
    suspend fun animate(motion: Motion, startTimeNanos: Long, block: FrameCallback): Unit =
        throw UnsupportedOperationException()
}

internal fun copyVector(vector: AnimationVector): AnimationVector = throw UnsupportedOperationException()

// Own stand-ins for the private Animatable$runAnimation$2$1 frame lambda and for the result the
// runner returns.
internal class FrameCallback(
    animator: StateAnimator,
    state: SessionState,
    block: (Any?) -> Unit,
    boundReached: Ref.BooleanRef,
    kind: Int,
)

internal class Outcome(kind: Int, state: SessionState, reason: Boundary)
