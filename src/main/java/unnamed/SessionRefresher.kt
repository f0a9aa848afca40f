/*
 * Refreshes the stored session through the mobile API and turns the outcome into UI state. On
 * success it saves the new refresh token with the old device key, keeps the access token, picks a
 * screen from the returned workspaces, and reuses a saved connection config when it matches the
 * kept selection. On failure a recovery policy chooses between clearing the session and flagging
 * it expired, or showing an offline screen with an error. Each path sets startupComplete, so
 * startup never stays waiting.
 */
package unnamed

import kotlinx.coroutines.flow.update
import net.syvolin.pbx.data.RefreshRequest
import net.syvolin.pbx.data.SessionRecoveryPolicy
import net.syvolin.pbx.data.SessionVault

internal class SessionRefresher(
    private val viewModel: PbxViewModel,
    private val session: SessionVault.StoredSession,
) {
    suspend fun refresh() {
        // Anything thrown by the call, the null-account check, the save or the workspace mapping
        // lands in result, so refresh itself never throws for these.
        val result = runCatching {
            val response = viewModel.mobileApi.refresh(RefreshRequest(session.refreshToken, session.deviceKey))
            val account = requireNotNull(response.account)
            viewModel.sessionVault.save(response.refresh_token, session.deviceKey)
            viewModel.accessToken = response.access_token
            val teams = viewModel.toWorkspaces(response.workspaces)
            val showPending = response.workspaces.any { it.status == "pending" }
            Triple(account, teams, showPending)
        }
        if (result.isSuccess) {
            val (account, teams, showPending) = result.getOrThrow()
            // Keep the last selected workspace only if it is still offered
            val selectedId = viewModel.presenceStore.lastWorkspaceId
                ?.takeIf { id -> teams.any { it.id == id } }
            // The selected team falls back to the first one, or an empty string when none
            // exist.
            viewModel.state.update { current ->
                current.copy(
                    screen = when {
                        // A kept selection wins, then any teams give the picker, then pending-only
                        // gives the pending screen. For example, no saved id and two teams gives
                        // WorkspacePickerScreen with the first team's id active.
                        selectedId != null -> ReadyScreen
                        teams.isNotEmpty() -> WorkspacePickerScreen
                        showPending -> PendingScreen
                        else -> EmptyScreen
                    },
                    displayName = account.display_name,
                    username = account.username,
                    workspaces = teams,
                    activeWorkspaceId = selectedId ?: teams.firstOrNull()?.id ?: "",
                    startupComplete = true,
                    isLoading = false,
                )
            }
            // The saved config counts only when it belongs to the same workspace as selectedId. A
            // config saved for another workspace is ignored, and no connection is made here.
            val saved = viewModel.presenceStore.savedWorkspace
                ?.takeIf { it.workspaceId == selectedId }
            if (saved != null && selectedId != null) {
                val active = ConfigSnapshot(
                    saved.workspaceId,
                    saved.pbxApiUrl,
                    saved.sessionId,
                    saved.controlToken,
                    saved.outboundEnabled,
                    saved.expiresAtEpochSeconds,
                )
                // The session is stored and its outboundEnabled is copied into state before
                // connecting, so the UI shows the flag even when no team matches and
                // connectWorkspace is skipped.
                viewModel.pbxSession = active
                viewModel.state.update { it.copy(outboundEnabled = active.outboundEnabled) }
                val team = teams.firstOrNull { it.id == selectedId }
                // Connection uses the queue of the team matching the selection.
                if (team != null) {
                    viewModel.connectWorkspace(active, team.queueRef)
                }
            }
            // Pending handling runs only when no team is offered at all.
            if (showPending && teams.isEmpty()) {
                viewModel.startSessionRefresh()
            }
        }
        // This runs only when the refresh block threw, so it never runs alongside the success
        // branch above.
        result.exceptionOrNull()?.let { error ->
            if (SessionRecoveryPolicy.shouldClearSession(error)) {
                viewModel.sessionVault.clear()
                viewModel.accessToken = null
                // Resets the whole UI state to its defaults, not just the screen, and says why.
                viewModel.state.value = UiState(startupComplete = true, sessionExpired = true)
            } else {
                viewModel.state.update {
                    it.copy(
                        screen = OfflineScreen,
                        startupComplete = true,
                        isLoading = false,
                        error = "Your account is safe. Check your connection and try again",
                    )
                }
            }
        }
    }
}
