package unnamed

import kotlinx.coroutines.delay

internal class StateSyncTask(
    private val source: ConnectionConfig,
    private val state: PressEvent,
    private val target: ClickState,
) {
    suspend fun sync() {
        // Cancellation during this delay means the press is neither emitted nor recorded.
        delay(PressTimings.indicationDelay)
        source.emit(state)
        target.primaryPress = state
    }

    suspend fun syncSecondary() {
        delay(PressTimings.indicationDelay)
        source.emit(state)
        target.secondaryPress = state
    }
}
