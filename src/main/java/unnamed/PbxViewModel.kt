package unnamed

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import net.syvolin.pbx.data.CallHistoryStore
import net.syvolin.pbx.data.DeviceIdentity
import net.syvolin.pbx.data.MobileControlApi
import net.syvolin.pbx.data.MobileControlApiFactory
import net.syvolin.pbx.data.MobileQueueStateResponse
import net.syvolin.pbx.data.MobileSessionRevokeRequest
import net.syvolin.pbx.data.MobileTransferTargetsResponse
import net.syvolin.pbx.data.RefreshRequest
import net.syvolin.pbx.data.SessionVault
import net.syvolin.pbx.data.TenantPbxApiFactory
import net.syvolin.pbx.data.WorkspaceResponse
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class PbxViewModel(application: Application) : ViewModel() {
    var accessToken: String? = null
    var tenantSession: TenantSession? = null
    var syncJob: Job? = null
    var queueJob: Job? = null
    var refreshJob: Job? = null
    var agentsJob: Job? = null
    var phoneRegistration: PhoneRegistration? = null
    var statusJob: Job? = null
    var transferJob: Job? = null
    var lastPollMillis = 0L
    var connecting = false
    val mobileApi: MobileControlApi = MobileControlApiFactory.create("https://mobile.pbx.example/")
    val sessionVault = SessionVault(application)
    val deviceIdentity = DeviceIdentity(application)
    val callHistory = CallHistoryStore(application)
    val presenceStore = PresenceStore(application)
    val mutex = Mutex()
    var lastEventId = ""
    val _state = MutableStateFlow(UiState())

    val state: StateFlow<UiState> = _state.asStateFlow()

    init {
        viewModelScope.launch { Coroutines.observeQueues(this@PbxViewModel) }
        viewModelScope.launch { Coroutines.observeCalls(this@PbxViewModel) }
        viewModelScope.launch { Coroutines.observePresence(this@PbxViewModel) }
        restoreSession()
        viewModelScope.launch { Coroutines.observeConnection(this@PbxViewModel) }
        viewModelScope.launch { Coroutines.observeNetwork(this@PbxViewModel) }
    }

    // Keeps only active workspaces that have an extension.
    fun toWorkspaces(items: List<WorkspaceResponse>): List<TeamWorkspace> =
        items.filter { it.status == "active" && it.extension != null }.map {
            // checkNotNull cannot fail because the filter above already dropped null extensions.
            // queue_ref fills two fields, each with its own fallback.
            TeamWorkspace(
                it.id,
                it.tenant_name,
                checkNotNull(it.extension),
                it.queue_ref ?: "Assigned queue",
                it.queue_ref ?: "-",
            )
        }

    fun applyQueueState(response: MobileQueueStateResponse, queueRef: String) {
        // A missing queue sets queueReady to false, which makes updateQueue refuse and show its
        // connecting error.
        val queue = response.queues.firstOrNull { it.queue_ref == queueRef }
        if (queue == null) {
            _state.update {
                it.copy(
                    queueReady = false,
                    queueBusy = false,
                    queueBusyReason = null,
                    error = "This queue is no longer assigned to your agent",
                )
            }
            return
        }
        // Any value other than "away", including null or unknown strings, counts as Available.
        val availability = if (response.availability == "away") Availability.Away else Availability.Available
        presenceStore.setJoined(queue.joined)
        presenceStore.setAvailability(availability)
        presenceStore.setQueueName(queue.name)
        _state.update { current ->
            current.copy(
                workspaces = current.workspaces.map {
                    // Only the selected workspace takes the server's queue name; the others keep
                    // theirs.
                    if (it.id == current.selectedWorkspaceId) it.copy(queueName = queue.name) else it
                },
                queueJoined = queue.joined,
                queueReady = true,
                queueBusy = false,
                queueBusyReason = null,
                error = null,
            )
        }
    }

    fun clearSession() {
        syncJob?.cancel()
        syncJob = null
        sessionVault.clear()
        accessToken = null
        tenantSession = null
        // The reset keeps startupComplete true, so the signed-out state is shown rather than the
        // startup state.
        _state.value = UiState(startupComplete = true)
    }

    suspend fun refreshAccessToken(): Boolean {
        val stored = sessionVault.read() ?: return false
        return runCatching {
            val response = mobileApi.refresh(RefreshRequest(stored.refreshToken, stored.deviceKey))
            // The rotated refresh token is saved with the same device key before the access token
            // is replaced. If the call or the save throws, accessToken keeps its old value and
            // this returns false.
            sessionVault.save(response.refresh_token, stored.deviceKey)
            accessToken = response.access_token
        }.isSuccess
    }

    suspend fun fetchTransferTargets(
        session: TenantSession,
        showLoading: Boolean,
    ): Result<MobileTransferTargetsResponse> = mutex.withLock {
        // Background polls pass false, which leaves the spinner and any shown transfer error as
        // they are.
        if (showLoading) {
            _state.update { it.copy(transferTargetsLoading = true, transferError = null) }
        }
        val result = runCatching {
            TenantPbxApiFactory.create(session.baseUrl).transferTargets("Bearer " + session.accessToken)
        }
        result.onSuccess { response ->
            _state.update { current ->
                current.copy(
                    transferTargetsLoading = false,
                    transferError = null,
                    transferTargets = response.targets.map {
                        TransferTarget(it.id, it.display_name, it.extension, it.status, it.selectable)
                    },
                )
            }
        }
        // On failure the previous transferTargets list is kept; only the loading flag and the
        // error change.
        val error = result.exceptionOrNull()
        if (error != null) {
            _state.update {
                it.copy(
                    transferTargetsLoading = false,
                    transferError = errorMessage(error, "Transfer agents could not be loaded"),
                )
            }
        }
        result
    }

    suspend fun revokeSession(session: TenantSession, token: String): Boolean {
        return runCatching {
            // Revoking needs a fresh provisioning ticket from bootstrap with the mobile token. Any
            // failure in either call returns false.
            val bootstrap = mobileApi.bootstrap("Bearer " + token, session.workspaceId)
            TenantPbxApiFactory.create(session.baseUrl)
                .revokeMobileSession(MobileSessionRevokeRequest(bootstrap.provisioning_ticket, session.sessionId))
        }.isSuccess
    }

    fun startSessionRefresh() {
        val current = syncJob
        // At most one refresh loop runs; a finished or cancelled job is replaced.
        if (current != null && current.isActive) return
        syncJob = viewModelScope.launch { Coroutines.refreshLoop(this@PbxViewModel) }
    }

    fun errorMessage(error: Throwable, fallback: String): String {
        // Only 409 and 503 get fixed texts. Other ApiException codes always use the fallback,
        // never their own message. Other errors use their message when it is non-null.
        if (error is ApiException) {
            if (error.code == 409) return "That agent is no longer available"
            if (error.code == 503) return "The PBX could not reserve that agent"
        } else {
            val message = error.message
            if (message != null) return message
        }
        return fallback
    }

    fun updateQueue(availability: Availability? = null, joined: Boolean? = null) {
        val current = _state.value
        val workspace = current.workspaces.firstOrNull { it.id == current.selectedWorkspaceId }
        val session = tenantSession
        if (workspace != null && session != null && current.queueReady) {
            // When both arguments are given, the busy reason is Availability.
            val reason = if (availability != null) PendingAction.Availability else PendingAction.Membership
            _state.update { it.copy(queueBusy = true, queueBusyReason = reason, error = null) }
            viewModelScope.launch {
                Coroutines.updateQueue(session, workspace, availability, joined, this@PbxViewModel)
            }
            return
        }
        _state.update { it.copy(error = "Queue controls are still connecting") }
    }

    fun sendCallAction(action: CallAction) {
        val remoteUri = _state.value.remoteUri
        // Actions need an active call; a blank remote URI makes this a no-op.
        if (remoteUri.isBlank()) return
        viewModelScope.launch { Coroutines.sendCallAction(action, remoteUri, this@PbxViewModel) }
    }

    fun loadCallHistory() {
        val workspaceId = _state.value.selectedWorkspaceId
        _state.update { it.copy(callHistory = callHistory.read(workspaceId)) }
    }

    fun connect(login: Boolean, refresh: Boolean) {
        val registration = phoneRegistration ?: return
        val session = tenantSession
        // The connecting flag blocks repeat calls until it is cleared elsewhere. statusJob is
        // cancelled before the new connect starts.
        if (session == null || connecting) return
        connecting = true
        statusJob?.cancel()
        viewModelScope.launch {
            Coroutines.connectPhone(login, this@PbxViewModel, registration, session, refresh)
        }
    }

    fun reloadQueue(session: TenantSession, token: String) {
        _state.update { it.copy(queueBusy = true, queueBusyReason = PendingAction.Refresh) }
        viewModelScope.launch { Coroutines.reloadQueue(session, this@PbxViewModel, token) }
    }

    fun startTransferPoll() {
        val session = tenantSession
        if (session == null || !_state.value.transferPanelOpen) return
        // Restarting cancels the previous poll so only one poll runs at a time.
        transferJob?.cancel()
        transferJob = viewModelScope.launch { Coroutines.pollTransfers(session, this@PbxViewModel) }
    }

    fun closeTransfers() {
        transferJob?.cancel()
        transferJob = null
        _state.update {
            it.copy(transferPanelOpen = false, transferTargetsLoading = false, transferError = null)
        }
    }

    fun restoreSession() {
        val stored = sessionVault.read()
        if (stored == null) {
            _state.update { it.copy(startupComplete = true) }
            return
        }

        // A null job counts as not active, so the first call always launches and repeated calls
        // while a refresh is in flight do nothing.
        if (refreshJob?.isActive != true) {
            _state.update { it.copy(loading = true, error = null) }
            val job = viewModelScope.launch { Coroutines.refreshStoredSession(stored, this@PbxViewModel) }
            job.invokeOnCompletion {
                // Clears the field only if it still holds this job, so an older refresh finishing
                // late cannot null out a newer one.
                if (refreshJob === job) refreshJob = null
            }
            refreshJob = job
        }
    }

    fun loadAgents() {
        // Agents load only with a workspace selected and no active call, and never twice at once.
        if (_state.value.selectedWorkspaceId.isNotBlank() && _state.value.remoteUri.isBlank()) {
            if (agentsJob?.isActive != true) {
                agentsJob = viewModelScope.launch { Coroutines.loadAgents(this@PbxViewModel) }
            }
        }
    }

    fun submitName(name: String) {
        val s = _state.value
        // Non-digits are dropped, e.g. "1234-5678" becomes "12345678".
        val code = s.membershipCode.filter { it in '0'..'9' }
        if (name.isBlank()) {
            _state.update { it.copy(error = "Enter your name") }
            return
        }
        _state.update { it.copy(loading = true, error = null) }
        // The coroutine gets the snapshot taken before loading was set.
        viewModelScope.launch { Coroutines.saveName(name, s, code, this@PbxViewModel) }
    }

    fun selectTeam(target: QueueTarget) {
        _state.update { s ->
            if (s.remoteUri.isNotBlank() && target != NoQueueTarget) {
                s.copy(error = "Finish the active call before changing teams")
            } else {
                s.copy(pendingTarget = target, error = null)
            }
        }
    }

    fun submitTeamCode() {
        val s = _state.value
        val code = s.membershipCode.filter { it in '0'..'9' }
        // Needs a key of at least 2 characters after trimming and exactly 8 digits, e.g. "12 34 56
        // 78" passes.
        if (s.membershipKey.trim().length < 2 || code.length != 8) {
            _state.update { it.copy(error = "Enter a team and the complete 8-digit code") }
            return
        }
        _state.update { it.copy(loading = true, error = null) }
        viewModelScope.launch { Coroutines.submitCode(s, code, this@PbxViewModel) }
    }

    fun submitPhoneNumber() {
        val s = _state.value
        if (!s.outboundAllowed || !s.callJetConnected || s.remoteUri.isNotBlank()) return
        // Only one leading "+" is removed. "+4420123456" becomes "4420123456", 10 digits, which
        // passes. Any space or dash inside fails the digit check.
        val number = s.outboundNumber.trim().removePrefix("+")
        if (number.length !in 7..15 || number.any { !it.isDigit() }) {
            _state.update { it.copy(error = "Enter a complete international number") }
            return
        }
        viewModelScope.launch { Coroutines.placeCallFlow(number, this@PbxViewModel) }
    }

    fun setSpeakerOn(enabled: Boolean) {
        // Requests are ignored when no speaker is available, and no error is set.
        _state.update { if (it.speakerAvailable) it.copy(speakerOn = enabled, error = null) else it }
    }

    fun setHistoryVisible(visible: Boolean) {
        _state.update { it.copy(historyVisible = visible) }
        if (visible) {
            loadCallHistory()
        }
    }

    fun setKeypadVisible(visible: Boolean) {
        _state.update { it.copy(keypadVisible = visible) }
    }

    fun setOutboundSheetVisible(visible: Boolean) {
        _state.update { it.copy(outboundSheetVisible = visible, error = null) }
    }

    override fun onCleared() {
        queueJob?.cancel()
        refreshJob?.cancel()
        agentsJob?.cancel()
        transferJob?.cancel()
        statusJob?.cancel()
    }
}
