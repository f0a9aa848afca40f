/*
 * Suspend extensions on PbxViewModel each run one background step: refreshing the presence store
 * and then discarding the stored session, collecting one store flow into a StateReducer, reloading
 * call history after a 100 ms pause, dropping a still-unfinished pending transfer, or flipping
 * mute. PollingTask and ObserveBody wrap steps as suspend (CoroutineScope) -> Unit values that
 * Java can launch.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * discardStoredSession runs only after refresh returns, and is skipped if refresh throws.
 */
internal suspend fun PbxViewModel.pollPresenceStore() {
    this.presenceStore.refresh()
    discardStoredSession()
}

internal suspend fun PbxViewModel.pollOutboundSession() {
    this.presenceStore.refresh()
    discardStoredSession()
}

internal suspend fun PbxViewModel.observeAudioRoutes() {
    val routes = this.presenceStore.audioRoutes
    // Each observer passes StateReducer a different number, 0 to 4; collect suspends until the
    // flow ends or the coroutine is cancelled.
    routes.collect(StateReducer(this, 0))
}

internal suspend fun PbxViewModel.observeSelectedAudioRoute() {
    val route = this.presenceStore.selectedAudioRoute
    route.collect(StateReducer(this, 1))
}

internal suspend fun PbxViewModel.reloadCallHistoryAfterDelay() {
    delay(100L)
    loadCallHistory()
}

internal suspend fun PbxViewModel.observeStateChanges() {
    val changes = this.presenceStore.stateChanges
    changes.collect(StateReducer(this, 2))
}

internal suspend fun PbxViewModel.observeCallState() {
    val callState = this.presenceStore.callState
    callState.collect(StateReducer(this, 3))
}

internal suspend fun PbxViewModel.observeTeamEvents() {
    val events = this.presenceStore.teamEvents
    events.collect(StateReducer(this, 4))
}

internal suspend fun PbxViewModel.cancelUnansweredTransfer() {
    // After 55 seconds an unhandled pending transfer is cancelled with cancelPendingTransfer.
    delay(55000L)
    val pending = pendingTarget
    // Reading pendingTarget once means both checks apply to the same object.
    if (pending != null && !pending.finished) {
        cancelPendingTransfer(true, true)
    }
}

internal suspend fun PbxViewModel.toggleMute() {
    val isMuted = this.state.value.callMuted
    // The new value is the negation of callMuted as read from the view model's state at this
    // moment.
    this.presenceStore.setMuted(!isMuted)
}

/** A view-model job that Java launches: kind 3 reloads the call history after a call. */
class PollingTask(private val owner: PbxViewModel, private val kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Any other kind returns at once without doing anything.
        if (kind == 3) owner.reloadCallHistoryAfterDelay()
    }
}

/** Java's event-driven refresh of the transfer targets while the picker is open. */
class ObserveBody(private val owner: PbxViewModel, private val session: ConfigSnapshot) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.fetchTransferTargets(session, false)
    }
}
