/*
 * Holds the agent app's screen state in one MutableStateFlow and drives it from sign-in restore,
 * join-code enrollment, queue control, transfer target polling, outbound dialing and call
 * controls. Public methods check the current state, mark loading or clear errors, then launch work
 * in viewModelScope whose results are copied back into the state. The mobile control API serves
 * account-level calls, while a tenant PBX client is built per request from the stored
 * ConfigSnapshot's URL and control token. The session fields and job handles are shared across
 * these flows. Queue and transfer actions need pbxSession to be set first, which connectWorkspace
 * does.
 */
package unnamed

import android.app.Application
import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import net.syvolin.pbx.call.SipCallService
import net.syvolin.pbx.data.CallHistoryStore
import net.syvolin.pbx.data.EnrollmentInspectRequest
import net.syvolin.pbx.data.DeviceIdentity
import net.syvolin.pbx.data.MobileControlApi
import net.syvolin.pbx.data.MobileControlApiFactory
import net.syvolin.pbx.data.MobileQueueStateRequest
import net.syvolin.pbx.data.MobileQueueStateResponse
import net.syvolin.pbx.data.MobileSessionRevokeRequest
import net.syvolin.pbx.data.MobileTransferTargetsResponse
import net.syvolin.pbx.data.RefreshRequest
import net.syvolin.pbx.data.SessionVault
import net.syvolin.pbx.data.TenantPbxApiFactory
import net.syvolin.pbx.data.WorkspaceResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import retrofit2.HttpException

class PbxViewModel(application: Application) : ViewModel() {
    /**
     * Written by refreshAccessToken after a successful token rotation, cleared by
     * discardStoredSession, and read by loadAgents, which does nothing while it is null.
     */
    @JvmField var accessToken: String? = null
    /**
     * Set by connectWorkspace and cleared by discardStoredSession; updateQueue, reloadQueue(),
     * refreshTransferPicker and cancelPendingTransfer all bail out while it is null.
     */
    @JvmField var pbxSession: ConfigSnapshot? = null
    /**
     * Runs refreshLoop; startSessionRefresh keeps at most one active, and discardStoredSession
     * cancels it.
     */
    var approvalCheckJob: Job? = null
    var queueJob: Job? = null
    /**
     * The running session restore from retrySessionRestore; it resets itself to null on completion
     * only while it still refers to the same job.
     */
    var refreshJob: Job? = null
    /**
     * Guards loadAgents so a second call while a load is running starts nothing new.
     */
    var agentsJob: Job? = null
    /**
     * The transfer cancelPendingTransfer acts on; when it is null that method returns at once.
     */
    @JvmField var pendingTarget: TransferCredentialResponse? = null
    @JvmField var provisioningJob: Job? = null
    // The transfer timeout: it gives up a transfer the other agent does not answer.
    @JvmField var transferTimeoutJob: Job? = null
    /**
     * The transfer target polling loop; refreshTransferPicker replaces it and closeTransferPicker
     * cancels it.
     */
    @JvmField var transferJob: Job? = null
    @JvmField var pendingJob: Job? = null
    @JvmField var lastEventSequence = 0L
    @JvmField var cancellingTransfer = false
    /**
     * Account-level endpoints (token refresh, bootstrap, workspace list, join-code inspection);
     * per-tenant calls go through TenantPbxApiFactory instead.
     */
    val mobileApi: MobileControlApi = MobileControlApiFactory.create("https://mobile.pbx.example/")
    val sessionVault = SessionVault(application)
    val deviceIdentity = DeviceIdentity(application)
    internal val callHistory = CallHistoryStore(application)
    @JvmField val presenceStore = PresenceStore(application)
    /**
     * Serialises fetchTransferTargets so overlapping fetches cannot interleave their loading,
     * result and error updates.
     */
    val mutex = Mutex()
    @JvmField var lastCallId = ""
    /**
     * The single UI state; changes go through update so each copy is built from the latest value.
     */
    @JvmField val state = MutableStateFlow(UiState())

    /**
     * retrySessionRestore runs synchronously here, so with no stored session startupComplete is
     * already true once the constructor returns.
     */
    init {
        viewModelScope.launch { observeAudioRoutes() }
        viewModelScope.launch { observeSelectedAudioRoute() }
        viewModelScope.launch { observeStateChanges() }
        retrySessionRestore()
        viewModelScope.launch { observeCallState() }
        viewModelScope.launch { observeTeamEvents() }
    }

    // Keeps only active workspaces that have an extension.
    fun toWorkspaces(items: List<WorkspaceResponse>): List<TeamWorkspace> =
        items.filter { it.status == "active" && it.extension != null }.map {
            // checkNotNull only repeats the filter's check. A null queue_ref fills one field with
            // "Assigned queue" and the other with "-", e.g. a queue-less active workspace still
            // appears, with those two texts.
            TeamWorkspace(
                it.id,
                it.tenant_name,
                checkNotNull(it.extension),
                it.queue_ref ?: "Assigned queue",
                it.queue_ref ?: "-",
            )
        }

    /**
     * Shared result handler for both updateQueue and loadQueueState; it is the only place that
     * sets queueControlReady to true, so queue controls stay locked until one response has been
     * applied.
     */
    fun applyQueueState(response: MobileQueueStateResponse, queueRef: String) {
        // A missing queue sets queueControlReady to false, which makes updateQueue refuse and show its
        // connecting error.
        val queue = response.queues.firstOrNull { it.queue_ref == queueRef }
        if (queue == null) {
            state.update {
                it.copy(
                    queueControlReady = false,
                    queueControlLoading = false,
                    queueControlOperation = null,
                    error = "This queue is no longer assigned to your agent",
                )
            }
            return
        }
        // Any value other than "away", including null, maps to Available, e.g. "busy" becomes
        // Available.
        val availability = if (response.availability == "away") Availability.Away else Availability.Available
        // The presence store receives joined, availability and queue name before the UI state is
        // copied.
        presenceStore.setJoined(queue.joined)
        presenceStore.setAvailability(availability)
        presenceStore.setQueueName(queue.name)
        state.update { current ->
            current.copy(
                workspaces = current.workspaces.map {
                    // Only the active workspace gets the server's queue name; other workspaces
                    // keep theirs.
                    if (it.id == current.activeWorkspaceId) it.copy(queueName = queue.name) else it
                },
                queueJoined = queue.joined,
                queueControlReady = true,
                queueControlLoading = false,
                queueControlOperation = null,
                error = null,
            )
        }
    }

    /**
     * Returns the app to a fresh UiState with only startupComplete set, dropping screen,
     * workspaces and call fields along with the stored tokens.
     */
    fun discardStoredSession() {
        approvalCheckJob?.cancel()
        approvalCheckJob = null
        sessionVault.clear()
        accessToken = null
        pbxSession = null
        state.value = UiState(startupComplete = true)
    }

    /**
     * Returns false without a stored session or on any failure. On success the new refresh token
     * is saved under the same device key before the access token is kept in memory.
     */
    suspend fun refreshAccessToken(): Boolean {
        val stored = sessionVault.read() ?: return false
        return runCatching {
            val response = mobileApi.refresh(RefreshRequest(stored.refreshToken, stored.deviceKey))
            sessionVault.save(response.refresh_token, stored.deviceKey)
            accessToken = response.access_token
        }.isSuccess
    }

    /**
     * Under the mutex; showLoading only controls the spinner and error reset at the start. On
     * failure the earlier transferTargets stay in place and only transferError changes. The Result
     * is returned so callers can react too.
     */
    suspend fun fetchTransferTargets(
        session: ConfigSnapshot,
        showLoading: Boolean,
    ): Result<MobileTransferTargetsResponse> = mutex.withLock {
        if (showLoading) {
            state.update { it.copy(transferLoading = true, transferError = null) }
        }
        val result = runCatching {
            // A fresh tenant client per fetch, authorised by the session's control token.
            TenantPbxApiFactory.create(session.pbxApiUrl).transferTargets("Bearer " + session.controlToken)
        }
        result.onSuccess { response ->
            state.update { current ->
                current.copy(
                    transferLoading = false,
                    transferError = null,
                    transferTargets = response.targets.map {
                        // Each server target is copied field by field, selectable flag included,
                        // so the picker can show unselectable agents.
                        TransferTarget(it.id, it.display_name, it.extension, it.status, it.selectable)
                    },
                )
            }
        }
        val error = result.exceptionOrNull()
        if (error != null) {
            state.update {
                it.copy(
                    transferLoading = false,
                    transferError = errorMessage(error, "Transfer agents could not be loaded"),
                )
            }
        }
        result
    }

    /**
     * Two steps: bootstrap with the account token yields a provisioning ticket, which the tenant
     * PBX then needs to revoke this session id; a failure in either step gives false.
     */
    suspend fun revokeSession(session: ConfigSnapshot, token: String): Boolean {
        return runCatching {
            val bootstrap = mobileApi.bootstrap("Bearer " + token, session.workspaceId)
            TenantPbxApiFactory.create(session.pbxApiUrl)
                .revokeMobileSession(MobileSessionRevokeRequest(bootstrap.provisioning_ticket, session.sessionId))
        }.isSuccess
    }

    /**
     * Calling this again while the loop is active does nothing.
     */
    fun startSessionRefresh() {
        val current = approvalCheckJob
        if (current != null && current.isActive) return
        approvalCheckJob = viewModelScope.launch { refreshLoop() }
    }

    fun errorMessage(error: Throwable, fallback: String): String {
        // Only 409 and 503 get fixed texts. Other HttpException codes always use the fallback,
        // never their own message. Other errors use their message when it is non-null.
        if (error is HttpException) {
            // e.g. a 409 gives the fixed agent text, a 500 gives the fallback, and a non-HTTP
            // error with message "timeout" gives "timeout".
            if (error.code() == 409) return "That agent is no longer available"
            if (error.code() == 503) return "The PBX could not reserve that agent"
        } else {
            val message = error.message
            if (message != null) return message
        }
        return fallback
    }

    /**
     * Requires an active workspace, a pbxSession and queueControlReady; the server call then runs
     * in the private overload.
     */
    fun updateQueue(availability: Availability? = null, joined: Boolean? = null) {
        val current = state.value
        val workspace = current.workspaces.firstOrNull { it.id == current.activeWorkspaceId }
        val session = pbxSession
        if (workspace != null && session != null && current.queueControlReady) {
            // Availability wins when both arguments are given, e.g. updateQueue(Availability.Away,
            // false) reports Availability; updateQueue(joined = true) reports Membership.
            val reason = if (availability != null) QueueControlOperation.Availability else QueueControlOperation.Membership
            // Loading is shown before launch so the UI locks the control at once; applyQueueState
            // or queueFailed clears it.
            state.update { it.copy(queueControlLoading = true, queueControlOperation = reason, error = null) }
            viewModelScope.launch {
                updateQueue(session, workspace, availability, joined)
            }
            return
        }
        state.update { it.copy(error = "Queue controls are still connecting") }
    }

    fun sendCallAction(action: CallAction) {
        val callId = state.value.activeCallId
        // Actions need an active call; a blank call id makes this a no-op.
        if (callId.isBlank()) return
        // The call id is read now, so the action targets the call that was active when it was
        // requested.
        viewModelScope.launch(block = SuspendCallContinuation(this, action, callId, null, 2) as suspend CoroutineScope.() -> Unit)
    }

    fun loadCallHistory() {
        val workspaceId = state.value.activeWorkspaceId
        // History is kept per workspace id; the current id is read once and passed as is.
        state.update { it.copy(callHistory = callHistory.read(workspaceId)) }
    }

    fun cancelPendingTransfer(remoteCancel: Boolean, agentMissing: Boolean) {
        val transfer = pendingTarget ?: return
        val session = pbxSession
        // The cancellingTransfer flag blocks repeat calls until it is cleared elsewhere. The transfer
        // timeout is cancelled before the cancel starts.
        if (session == null || cancellingTransfer) return
        cancellingTransfer = true
        transferTimeoutJob?.cancel()
        viewModelScope.launch {
            // Both flags and the captured transfer and session go unchanged to
            // cancelMobileTransfer.
            cancelMobileTransfer(remoteCancel, this@PbxViewModel, transfer, session, agentMissing)
        }
    }

    fun reloadQueue(session: ConfigSnapshot, queueRef: String) {
        // The error is not cleared here; a successful load clears it in applyQueueState.
        state.update { it.copy(queueControlLoading = true, queueControlOperation = QueueControlOperation.Refresh) }
        viewModelScope.launch { loadQueueState(session, queueRef) }
    }

    fun reloadQueue() {
        val session = pbxSession ?: return
        // No session or no active workspace makes this a no-op.
        val workspace = state.value.workspaces.firstOrNull { it.id == state.value.activeWorkspaceId } ?: return
        reloadQueue(session, workspace.queueRef)
    }

    /** Takes up the stored phone session of a team again: the phone registers, the queue reloads. */
    fun connectWorkspace(session: ConfigSnapshot, queueRef: String) {
        // The session is stored before the service starts and the queue loads, so controls that
        // need pbxSession find it.
        pbxSession = session
        presenceStore.context.startForegroundService(Intent(presenceStore.context, SipCallService::class.java))
        reloadQueue(session, queueRef)
    }

    fun openTransferPicker() {
        // Visibility must be set first, since refreshTransferPicker returns while the picker is
        // hidden.
        state.update { it.copy(transferPickerVisible = true) }
        refreshTransferPicker()
    }

    fun refreshTransferPicker() {
        val session = pbxSession
        if (session == null || !state.value.transferPickerVisible) return
        // Any earlier loop is cancelled so only one poll runs at a time.
        transferJob?.cancel()
        transferJob = viewModelScope.launch { pollTransfers(session) }
    }

    fun closeTransferPicker() {
        transferJob?.cancel()
        transferJob = null
        // Cancelling stops polling; the last loaded targets remain in state.
        state.update {
            it.copy(transferPickerVisible = false, transferLoading = false, transferError = null)
        }
    }

    fun retrySessionRestore() {
        val stored = sessionVault.read()
        // Without a stored session startup just finishes on the sign-in flow.
        if (stored == null) {
            state.update { it.copy(startupComplete = true) }
            return
        }

        // A restore already in flight is left alone, so repeated retries don't start parallel
        // refreshes.
        if (refreshJob?.isActive != true) {
            state.update { it.copy(isLoading = true, error = null) }
            // The presence store is refreshed before the session refresher runs.
            val job = viewModelScope.launch { presenceStore.refresh(); SessionRefresher(this@PbxViewModel, stored).refresh() }
            job.invokeOnCompletion {
                // The identity check keeps a newer restore job from being cleared by an older one
                // finishing.
                if (refreshJob === job) refreshJob = null
            }
            refreshJob = job
        }
    }

    fun loadAgents() {
        // Agents load only inside a workspace and never during a call; without an access token
        // nothing happens, and failures are swallowed.
        if (state.value.activeWorkspaceId.isNotBlank() && state.value.activeCallId.isBlank()) {
            if (agentsJob?.isActive != true) {
                agentsJob = viewModelScope.launch { accessToken?.let { runCatching { loadWorkspaces(it) } } }
            }
        }
    }

    fun submitName(name: String) {
        val snapshot = state.value
        // Only digits are kept, e.g. "1234-5678" becomes "12345678".
        val code = snapshot.joinCode.filter { it in '0'..'9' }
        if (name.isBlank()) {
            state.update { it.copy(error = "Enter your name") }
            return
        }
        state.update { it.copy(isLoading = true, error = null) }
        // The snapshot was taken before isLoading was set, so the coroutine sees the fields as
        // typed.
        viewModelScope.launch { JoinAgentCoroutine(this@PbxViewModel, snapshot, code, name).invoke(this) }
    }

    fun selectTeam(target: AgentScreen) {
        state.update { current ->
            if (current.activeCallId.isNotBlank() && target != ReadyScreen) {
                current.copy(error = "Finish the active call before changing teams")
            } else {
                current.copy(screen = target, error = null)
            }
        }
    }

    fun inspectJoinCode() {
        val snapshot = state.value
        val code = snapshot.joinCode.filter { it in '0'..'9' }
        // e.g. slug "ab" with code "12 34 56 78" passes (8 digits), while "1234567" fails.
        if (snapshot.workspaceSlug.trim().length < 2 || code.length != 8) {
            state.update { it.copy(error = "Enter a team and the complete 8-digit code") }
            return
        }
        state.update { it.copy(isLoading = true, error = null) }
        viewModelScope.launch { submitCode(snapshot, code) }
    }

    fun placeOutboundCall() {
        val snapshot = state.value
        // Returns silently when dialing is disabled, the phone is not ready or a call is active.
        if (!snapshot.outboundEnabled || !snapshot.phoneReady || snapshot.activeCallId.isNotBlank()) return
        val number = snapshot.outboundNumber.trim().removePrefix("+")
        // One leading plus is dropped, then 7 to 15 digits are required, e.g. "+4915123456" passes
        // as 10 digits, but "+44 20 1234" fails on the spaces.
        if (number.length !in 7..15 || number.any { !it.isDigit() }) {
            state.update { it.copy(error = "Enter a complete international number") }
            return
        }
        viewModelScope.launch { placeCallFlow(number) }
    }

    fun setSpeakerOn(enabled: Boolean) {
        // Does nothing when the speaker is not an available route; turning it off picks the
        // earpiece.
        if (AudioRoute.Speaker in state.value.audioRoutes) selectAudioRoute(if (enabled) AudioRoute.Speaker else AudioRoute.Earpiece)
    }

    fun setHistoryVisible(visible: Boolean) {
        state.update { it.copy(callHistoryVisible = visible) }
        if (visible) {
            // History is reread from storage each time it is shown.
            loadCallHistory()
        }
    }

    fun setKeypadVisible(visible: Boolean) {
        state.update { it.copy(keypadVisible = visible) }
    }

    fun setOutboundSheetVisible(visible: Boolean) {
        state.update { it.copy(outboundDialerVisible = visible, error = null) }
    }

    fun updateWorkspace(value: String) {
        state.update { it.copy(workspaceSlug = value, error = null) }
    }

    fun updateJoinCode(value: String) {
        state.update { it.copy(joinCode = value, error = null) }
    }

    fun updateOutboundNumber(value: String) {
        state.update { it.copy(outboundNumber = value, error = null) }
    }

    fun sendKeypadTone(tone: Char) {
        // The active call id is read at tap time and is not checked for blank here.
        viewModelScope.launch(block = dtmfSendLambda(state.value.activeCallId, tone))
    }

    fun setAudioRoutePickerVisible(visible: Boolean) {
        state.update { it.copy(audioRoutePickerVisible = visible) }
    }

    fun selectAudioRoute(route: AudioRoute) {
        // The picker closes at once; a failing route switch is ignored.
        state.update { it.copy(audioRoutePickerVisible = false) }
        viewModelScope.launch { runCatching { presenceStore.selectRoute(route) } }
    }

    /** The team's list of this account's teams, as the control plane has it now. */
    suspend fun loadWorkspaces(token: String): List<TeamWorkspace> {
        // Replaces the whole workspace list; errors propagate to the caller, which in loadAgents
        // swallows them.
        val workspaces = toWorkspaces(mobileApi.workspaces("Bearer $token").workspaces)
        state.update { it.copy(workspaces = workspaces) }
        return workspaces
    }

    // While a membership waits for approval, the stored sign-in is checked again every few
    // seconds until a team is offered or the session is gone.
    private suspend fun refreshLoop() {
        // Waits before each check, so the first one runs five seconds after start. It stops once
        // the vault is empty or the screen leaves PendingScreen.
        while (true) {
            delay(APPROVAL_CHECK_MILLIS)
            val stored = sessionVault.read() ?: return
            SessionRefresher(this, stored).refresh()
            if (state.value.screen != PendingScreen) return
        }
    }

    private suspend fun updateQueue(
        session: ConfigSnapshot,
        workspace: TeamWorkspace,
        availability: Availability?,
        joined: Boolean?,
    ) {
        runCatching {
            // Availability is sent as "away" or "available"; a null argument sends null and leaves
            // that field out of the change.
            TenantPbxApiFactory.create(session.pbxApiUrl).updateQueueState(
                "Bearer " + session.controlToken,
                MobileQueueStateRequest(workspace.queueRef, availability?.let { if (it == Availability.Away) "away" else "available" }, joined),
            )
        }.onSuccess { applyQueueState(it, workspace.queueRef) }
            .onFailure { queueFailed("The queue could not be updated") }
    }

    private suspend fun loadQueueState(session: ConfigSnapshot, queueRef: String) {
        runCatching { TenantPbxApiFactory.create(session.pbxApiUrl).queueState("Bearer " + session.controlToken) }
            .onSuccess { applyQueueState(it, queueRef) }
            .onFailure { queueFailed("The queue state could not be loaded") }
    }

    /**
     * queueControlReady is left as it was, so a failed update does not lock the controls.
     */
    private fun queueFailed(message: String) {
        state.update { it.copy(queueControlLoading = false, queueControlOperation = null, error = message) }
    }

    // The targets load at once, then again every few seconds while the picker is open.
    private suspend fun pollTransfers(session: ConfigSnapshot) {
        // Only the first fetch shows a spinner; failures don't end the loop, since
        // fetchTransferTargets returns a Result. It runs until transferJob is cancelled.
        var showLoading = true
        while (true) {
            fetchTransferTargets(session, showLoading)
            showLoading = false
            delay(TRANSFER_REFRESH_MILLIS)
        }
    }

    // Inspecting a join code shows its team and batch before the agent gives a name.
    private suspend fun submitCode(snapshot: UiState, code: String) {
        // The slug is trimmed the same way as in inspectJoinCode's check.
        runCatching { mobileApi.inspectEnrollment(EnrollmentInspectRequest(snapshot.workspaceSlug.trim(), code)) }
            .onSuccess { inspection ->
                state.update {
                    it.copy(
                        joinWorkspaceName = inspection.workspace.name,
                        joinBatchName = inspection.batch.name,
                        joinApprovalRequired = inspection.batch.approval_required,
                        isLoading = false,
                        error = null,
                    )
                }
            }
            .onFailure { error ->
                val message = if (error is HttpException && error.code() == 400) {
                    "This join code has expired or cannot be used again"
                } else {
                    "Could not check the join code. Try again"
                }
                state.update { it.copy(isLoading = false, error = message) }
            }
    }

    private suspend fun placeCallFlow(number: String) {
        // On success the dialer closes and the number is cleared; a failure keeps both so the
        // agent can retry.
        runCatching { presenceStore.dial(number) }
            .onSuccess { state.update { it.copy(outboundDialerVisible = false, outboundNumber = "", error = null) } }
            .onFailure { error -> state.update { it.copy(error = error.message ?: "The call could not be placed") } }
    }

    /** Hands a call control to the phone; a failure is shown, not thrown. */
    suspend fun performAction(action: CallAction, callId: String) {
        // Decline and End both send hangup; mute and unmute act on the phone as a whole, not on
        // the call id.
        runCatching {
            when (action) {
                CallAction.Answer -> presenceStore.command("answer:$callId")
                CallAction.Decline, CallAction.End -> presenceStore.command("hangup:$callId")
                CallAction.Mute -> presenceStore.setMuted(true)
                CallAction.Unmute -> presenceStore.setMuted(false)
                CallAction.Hold -> presenceStore.command("hold:$callId")
                CallAction.Resume -> presenceStore.command("resume:$callId")
            }
        }.onFailure { error -> state.update { it.copy(error = error.message ?: "The call could not be changed") } }
    }

    /** After a call control: the keypad and the audio picker close once no call is up. */
    fun onActionFinished() {
        // With a call still up the state is left unchanged.
        state.update { if (it.activeCallId.isBlank()) it.copy(keypadVisible = false, audioRoutePickerVisible = false) else it }
    }

    /**
     * Jobs launched in viewModelScope are also cancelled by the framework when the ViewModel is
     * cleared.
     */
    override fun onCleared() {
        queueJob?.cancel()
        refreshJob?.cancel()
        agentsJob?.cancel()
        transferJob?.cancel()
        provisioningJob?.cancel()
    }
}

/**
 * Each value maps to one phone command in performAction.
 */
enum class CallAction { Answer, Decline, End, Mute, Unmute, Hold, Resume }

/**
 * Delay between approval checks in refreshLoop.
 */
private const val APPROVAL_CHECK_MILLIS = 5_000L
/**
 * Delay between transfer target polls while the picker is open.
 */
private const val TRANSFER_REFRESH_MILLIS = 10_000L
