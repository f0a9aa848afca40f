package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal suspend fun PbxViewModel.pollPresenceStore() {
    this.presenceStore.refresh()
    discardStoredSession()
}

internal suspend fun PbxViewModel.pollOutboundSession() {
    this.presenceStore.refresh()
    discardStoredSession()
}

internal suspend fun PbxViewModel.pollReadyState() {
    val state = this.presenceStore.state
    // Index 0 to 4 tells the reducer which store flow is being collected.
    state.collect(StateReducer(this, 0))
}

internal suspend fun PbxViewModel.pollTransferState() {
    val state = this.presenceStore.transfers
    state.collect(StateReducer(this, 1))
}

internal suspend fun PbxViewModel.pollWithDelay() {
    delay(100L)
    loadCallHistory()
}

internal suspend fun PbxViewModel.pollCallStatus() {
    val state = this.presenceStore.calls
    state.collect(StateReducer(this, 2))
}

internal suspend fun PbxViewModel.pollQueueStatus() {
    val state = this.presenceStore.queue
    state.collect(StateReducer(this, 3))
}

internal suspend fun PbxViewModel.pollMediaStatus() {
    val state = this.presenceStore.media
    state.collect(StateReducer(this, 4))
}

internal suspend fun PbxViewModel.pollTransferTimeout() {
    // After 55 seconds an unhandled pending target falls back to connect.
    delay(55000L)
    val pending = pendingTarget
    if (pending != null && !pending.finished) {
        connect(true, true)
    }
}

internal suspend fun PbxViewModel.pollMuteState() {
    val isMuted = this.state.value.callMuted
    // Sends the inverse of the mute flag currently in the UI state, so each call toggles it.
    this.presenceStore.setMuted(!isMuted)
}

/** A view-model job that Java launches: kind 3 reloads the call history after a call. */
class PollingTask(private val owner: PbxViewModel, private val kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (kind == 3) owner.pollWithDelay()
    }
}

/** Java's event-driven refresh of the transfer targets while the picker is open. */
class ObserveBody(private val owner: PbxViewModel, private val session: ConfigSnapshot) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.fetchTransferTargets(session, false)
    }
}
