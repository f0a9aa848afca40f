/*
 * Provisions a phone for a team workspace. It bootstraps with the account token, builds a tenant
 * API from the returned URL, opens a mobile session, and fetches queue state with a fallback. It
 * then bundles the session, SIP config and queue state. On success it replaces the view model's
 * session, revoking one from another workspace. It starts the phone session, stores the SIP
 * config, starts the call service to register, and marks the screen ready. On failure it logs the
 * phase reached and shows a message chosen from the HTTP status.
 */
package unnamed

import android.content.Intent
import android.util.Log
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import net.syvolin.pbx.call.SipCallService
import net.syvolin.pbx.data.MobileQueueResponse
import net.syvolin.pbx.data.MobileQueueStateResponse
import net.syvolin.pbx.data.MobileSessionRequest
import net.syvolin.pbx.data.TenantPbxApiFactory
import retrofit2.HttpException

class WorkspacePhoneProvisioner(
    private val viewModel: PbxViewModel,
    private val accessToken: String,
    private val workspaceId: String,
    private val workspace: TeamWorkspace
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend fun invoke() {
        // Captured before any network call so the success path can compare the old session's
        // workspace with the new one.
        val previousSession = viewModel.pbxSession
        // Holds the last step reached and is read only in the failure log, e.g. an error in
        // createMobileSession logs phase=phone session.
        var phase = "team bootstrap"
        // Any exception from bootstrap, session creation or expiry parsing lands in onFailure,
        // leaving the current session and registry untouched; a cancellation is rethrown there.
        val provisioned = runCatching {
            val bootstrap = viewModel.mobileApi
                .bootstrap("Bearer $accessToken", workspaceId)
            // The session and queue calls below both go to the team-specific URL from the
            // bootstrap, not to the mobile API.
            val tenantApi = TenantPbxApiFactory.create(bootstrap.pbx.api_url)
            phase = "phone session"
            val response = tenantApi.createMobileSession(
                MobileSessionRequest(bootstrap.provisioning_ticket)
            )
            phase = "phone configuration"
            val expiresAt = parseExpiresAt(response.expires_at)
            val session = ConfigSnapshot(
                workspaceId,
                bootstrap.pbx.api_url,
                response.session_id,
                response.control_token,
                response.outbound_enabled,
                expiresAt
            )
            phase = "queue state"
            // A missing queue state does not stop provisioning; the workspace's assigned queue is used instead.
            val queueState = runCatching {
                // Authorized with the control token from the new session, not with the account
                // access token.
                tenantApi.queueState("Bearer ${response.control_token}")
            }.getOrElse { error ->
                if (error is CancellationException) throw error
                Log.w(
                    "SyvoLinAgent",
                    "Initial queue state unavailable for workspace=$workspaceId; continuing",
                    error
                )
                // The fallback holds a single queue built from the workspace. Its name falls back
                // to "Assigned queue" when blank, and both flags are true.
                MobileQueueStateResponse(
                    "available",
                    listOf(
                        MobileQueueResponse(
                            workspace.queueRef,
                            if (workspace.queueName.isBlank()) "Assigned queue" else workspace.queueName,
                            workspace.queueRef,
                            true,
                            true
                        )
                    )
                )
            }
            // Positions matter below: first is the session, second the SIP config, third the queue
            // state.
            Triple(
                session,
                SipConfig(
                    response.sip.server,
                    response.sip.port,
                    response.sip.transport,
                    response.sip.username,
                    response.sip.auth_username,
                    response.sip.password,
                    expiresAt
                ),
                queueState
            )
        }
        // Revocation happens only when a previous session exists for a different workspace, so
        // provisioning the same workspace again keeps it.
        provisioned.onSuccess { provisionedPhone ->
            if (previousSession != null &&
                previousSession.workspaceId != provisionedPhone.first.workspaceId
            ) {
                viewModel.revokeSession(previousSession, accessToken)
            }
            val session = provisionedPhone.first
            viewModel.pbxSession = session
            val presenceStore = viewModel.presenceStore
            PhoneSessionManager.instance.startSession(
                ConfigSnapshot(
                    session.workspaceId,
                    session.pbxApiUrl,
                    session.sessionId,
                    session.controlToken,
                    session.outboundEnabled,
                    session.expiresAtEpochSeconds
                )
            )
            viewModel.applyQueueState(provisionedPhone.third, workspace.queueRef)
            val sipAccount = provisionedPhone.second
            // The SIP config, pending request and save step run under the manager instance's lock,
            // so other code locking the same instance sees them together.
            synchronized(PhoneSessionManager.instance) {
                PhoneSessionManager.sipConfig = sipAccount
                PhoneSessionManager.pendingRequest.set(RestoredSession(sipAccount, workspaceId))
                PhoneSessionManager.savePhoneSessionIfReady()
            }
            // Registration is requested only after the SIP config and pending request have been
            // stored.
            presenceStore.context.startForegroundService(
                Intent(presenceStore.context, SipCallService::class.java)
                    .setAction(SipCallService.ACTION_REGISTER_PHONE)
            )
            viewModel.state.update {
                it.copy(
                    screen = ReadyScreen,
                    activeWorkspaceId = workspaceId,
                    connectingWorkspaceId = "",
                    phoneStatus = "Registering phone",
                    isLoading = false,
                    outboundEnabled = provisionedPhone.first.outboundEnabled,
                    error = null
                )
            }
        }
        provisioned.onFailure { error ->
            if (error is CancellationException) throw error
            Log.e(
                "SyvoLinAgent",
                "Workspace phone provisioning failed for workspace=$workspaceId phase=$phase",
                error
            )
            // For example, an HttpException with 403 gives the disabled message, one with 500
            // gives the generic provisioning message, and a non-HTTP error has a null code and
            // gives the connection message.
            val message = when ((error as? HttpException)?.code()) {
                401 -> "Secure team ticket expired. Try again"
                403 -> "Your agent access is currently disabled"
                503 -> "The team phone service is not ready"
                409 -> "Your team queue assignment needs updating"
                else -> if (error is HttpException) {
                    "The team could not provision this phone"
                } else {
                    "Could not connect to the team phone service"
                }
            }
            // The screen and active workspace are left as they were, so an earlier ready session
            // stays on screen while the error is shown.
            viewModel.state.update {
                it.copy(
                    connectingWorkspaceId = "",
                    phoneStatus = "Not connected",
                    isLoading = false,
                    error = message
                )
            }
        }
    }
}
