package unnamed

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
            (target as Counter).update(per)
            // Loops until the coroutine is cancelled at this delay.
            delay(1000L)
        }
    }

    suspend fun animateOnce() {
        (target as AnimatableState).animate(
            LongCollector(startMillis),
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
        action.go(Result.failure(ConfigSnapshot(startMillis)))
    }
}
