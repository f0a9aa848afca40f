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
 * [value] is the start in epoch seconds for tickCounter, a packed Offset for animateOnce and a
 * timeout in milliseconds for delayedHold.
 */
internal class PeriodicTask(
    private val value: Long,
    private val target: Any,
) {
    suspend fun tickCounter() {
        while (true) {
            // Seconds elapsed since the start time, never negative
            val elapsedSeconds = (System.currentTimeMillis() / 1000L - value).coerceAtLeast(0L)
            (target as MutableLongState).longValue = elapsedSeconds
            // Loops until the coroutine is cancelled at this delay.
            delay(1000L)
        }
    }

    suspend fun animateOnce() {
        @Suppress("UNCHECKED_CAST")
        (target as Animatable<Offset, AnimationVector2D>).animateTo(
            Offset(Float.fromBits((value ushr 32).toInt()), Float.fromBits(value.toInt())),
            Defaults.animationSpec,
        )
    }

    suspend fun delayedHold() {
        // Both delays together wait value milliseconds; a non-positive first delay returns
        // at once.
        delay(value - 8L)
        delay(8L)
        val handlerCoroutine = target as PointerEventHandlerCoroutine
        // Nothing is sent when the coroutine has no awaiter.
        val pointerAwaiter = handlerCoroutine.pointerAwaiter ?: return
        pointerAwaiter.resumeWith(Result.failure(PointerEventTimeoutCancellationException(value)))
    }

    /** Foundation's internal magnifier spring, which Kotlin cannot reach. */
    object Defaults {
        val animationSpec = SpringSpec(visibilityThreshold = Offset(0.01f, 0.01f))
    }

    /** Compose ui's private PointerEventHandlerCoroutine: only the continuation it resumes. */
    class PointerEventHandlerCoroutine(@JvmField var pointerAwaiter: Continuation<Any?>?)
}
