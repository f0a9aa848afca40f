package unnamed

import kotlinx.coroutines.delay

internal suspend fun PbxViewModel.pollPresenceStore() {
    this.presenceStore.refresh()
    clearSession(this)
}

internal suspend fun PbxViewModel.pollOutboundSession() {
    this.presenceStore.refresh()
    clearSession(this)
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
    if (pending != null && !pending.handled) {
        connect(true, true)
    }
}

internal suspend fun PbxViewModel.pollMuteState() {
    val isMuted = this.uiState.value.callMuted
    // Sends the inverse of the mute flag currently in the UI state, so each call toggles it.
    this.presenceStore.setMuted(!isMuted)
}
