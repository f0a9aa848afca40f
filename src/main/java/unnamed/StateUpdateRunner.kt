package unnamed

import androidx.compose.animation.core.Animation
import androidx.compose.animation.core.AnimationEndReason
import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.TwoWayConverter
import androidx.compose.runtime.MutableState
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref

/**
 * Resets the animator both on normal completion and on cancellation, then rethrows the
 * cancellation so the caller still sees it.
 */
internal suspend fun runAnimation(
    animator: StateAnimator,
    initialVelocity: Any?,
    animation: ValueAnimation,
    startTimeNanos: Long,
    block: (Any?) -> Unit
): Any? {
    val internalState = animator.internalState
    try {
        internalState.velocityVector = animator.typeConverter.convertToVector(initialVelocity)
        animator.targetValue.value = animation.targetValue
        animator.isRunning.value = true
        val state = animator.internalState
        val current = state.value
        val endState = AnimationState(
            state.typeConverter,
            current,
            copyVector(state.velocityVector),
            state.lastFrameTimeNanos,
            Long.MIN_VALUE,
            state.isRunning
        )
        // Set by the frame callback when the bound is reached
        val boundReached = Ref.BooleanRef()
        endState.animate(animation, startTimeNanos, FrameCallback(animator, endState, block, boundReached, 0))
        // BoundReached only if the frame callback set the flag during animate; otherwise Finished.
        val endReason = if (boundReached.element) AnimationEndReason.BoundReached else AnimationEndReason.Finished
        animator.endAnimation()
        return AnimationResult(2, endState, endReason)
    } catch (e: CancellationException) {
        animator.endAnimation()
        throw e
    }
}

// ValueAnimation is the library's Animation, over any value, that the runner plays.
internal typealias ValueAnimation = Animation<Any?, AnimationVector>

// Own stand-ins for Animatable's internal state and for AnimationState with its internal members,
// AnimationState.animate and AnimationVector.copy that the runner uses: all are Kotlin-internal in
// animation-core, so app Kotlin cannot reach them.
internal interface StateAnimator {
    val internalState: AnimationState
    val typeConverter: TwoWayConverter<Any?, AnimationVector>
    val targetValue: MutableState<Any?>
    val isRunning: MutableState<Boolean>

    fun endAnimation()
}

internal class AnimationState(
    val typeConverter: TwoWayConverter<Any?, AnimationVector>,
    val value: Any?,
    var velocityVector: AnimationVector,
    val lastFrameTimeNanos: Long,
    finishedTimeNanos: Long,
    val isRunning: Boolean,
) {
    suspend fun animate(animation: ValueAnimation, startTimeNanos: Long, block: FrameCallback): Unit =
        throw UnsupportedOperationException()
}

internal fun copyVector(vector: AnimationVector): AnimationVector = throw UnsupportedOperationException()

// Own stand-ins for the private Animatable$runAnimation$2$1 frame lambda and for the result the
// runner returns.
internal class FrameCallback(
    animator: StateAnimator,
    endState: AnimationState,
    block: (Any?) -> Unit,
    boundReached: Ref.BooleanRef,
    kind: Int,
)

internal class AnimationResult(kind: Int, endState: AnimationState, endReason: AnimationEndReason)
