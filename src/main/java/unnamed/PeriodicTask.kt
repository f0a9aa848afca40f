package unnamed

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.SpringSpec
import androidx.compose.runtime.MutableLongState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventTimeoutCancellationException
import kotlin.coroutines.Continuation
import kotlinx.coroutines.delay

/**
 * Methods assume the target type each one casts to; a mismatched target throws ClassCastException.
 */
internal class PeriodicTask(
    private val startMillis: Long,
    private val target: Any,
) {
    suspend fun tickCounter() {
        while (true) {
            // Seconds elapsed since the start time, never negative
            val per = (System.currentTimeMillis() / 1000L - startMillis).coerceAtLeast(0L)
            (target as MutableLongState).longValue = per
            // Loops until the coroutine is cancelled at this delay.
            delay(1000L)
        }
    }

    suspend fun animateOnce() {
        @Suppress("UNCHECKED_CAST")
        (target as Animatable<Offset, AnimationVector2D>).animateTo(
            Offset(Float.fromBits((startMillis ushr 32).toInt()), Float.fromBits(startMillis.toInt())),
            Defaults.animationSpec,
        )
    }

    suspend fun delayedHold() {
        // Both delays together wait startMillis milliseconds; a non-positive first delay returns
        // at once.
        delay(startMillis - 8L)
        delay(8L)
        val timer = target as Timer
        // Nothing is sent when the timer has no action.
        val action = timer.action ?: return
        action.resumeWith(Result.failure(PointerEventTimeoutCancellationException(startMillis)))
    }

    /** Foundation's internal magnifier spring, which Kotlin cannot reach. */
    object Defaults {
        val animationSpec = SpringSpec(visibilityThreshold = Offset(0.01f, 0.01f))
    }

    /** Foundation's private PointerEventHandlerCoroutine: only the continuation it resumes. */
    class Timer(@JvmField var action: Continuation<Any?>?)
}
