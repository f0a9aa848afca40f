package unnamed

import kotlinx.coroutines.flow.update
import net.syvolin.pbx.data.RefreshRequest
import net.syvolin.pbx.data.SessionRecoveryPolicy
import net.syvolin.pbx.data.SessionVault

internal class SessionRefresher(
    private val sessionStore: PbxViewModel,
    private val session: SessionVault.StoredSession,
) {
    suspend fun refresh() {
        val result = runCatching {
            val response = sessionStore.mobileApi.refresh(RefreshRequest(session.refreshToken, session.deviceKey))
            // A response without an account is treated as a failure.
            val account = requireNotNull(response.account)
            // Saved before the options are built, so a later failure in this block still keeps the
            // new refresh token.
            sessionStore.sessionVault.save(response.refresh_token, session.deviceKey)
            sessionStore.accessToken = response.access_token
            val agentOptions = sessionStore.toWorkspaces(response.workspaces)
            val showPending = response.workspaces.any { it.status == "pending" }
            Triple(account, agentOptions, showPending)
        }
        if (result.isSuccess) {
            val (account, agentOptions, showPending) = result.getOrThrow()
            // Keep the last selected workspace only if it is still offered
            val selectedId = sessionStore.presenceStore.lastWorkspaceId
                ?.takeIf { id -> agentOptions.any { it.id == id } }
            // The selected agent falls back to the first option, or an empty string when none
            // exist.
            sessionStore.state.update { current ->
                current.copy(
                    screen = when {
                        selectedId != null -> ReadyScreen
                        agentOptions.isNotEmpty() -> WorkspacePickerScreen
                        showPending -> PendingScreen
                        else -> EmptyScreen
                    },
                    displayName = account.display_name,
                    username = account.username,
                    workspaces = agentOptions,
                    activeWorkspaceId = selectedId ?: agentOptions.firstOrNull()?.id ?: "",
                    startupComplete = true,
                    isLoading = false,
                )
            }
            // Stored credentials are restored only for the workspace that was reselected.
            val saved = sessionStore.presenceStore.savedWorkspace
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
                sessionStore.pbxSession = active
                sessionStore.state.update { it.copy(outboundEnabled = active.outboundEnabled) }
                val option = agentOptions.firstOrNull { it.id == selectedId }
                // Connection uses the queue of the option matching the selection.
                if (option != null) {
                    sessionStore.connectWorkspace(active, option.queueRef)
                }
            }
            // Pending handling runs only when no option is offered at all.
            if (showPending && agentOptions.isEmpty()) {
                sessionStore.startSessionRefresh()
            }
        }
        result.exceptionOrNull()?.let { error ->
            if (SessionRecoveryPolicy.shouldClearSession(error)) {
                sessionStore.sessionVault.clear()
                sessionStore.accessToken = null
                // Resets the whole UI state to its defaults, not just the screen, and says why.
                sessionStore.state.value = UiState(startupComplete = true, sessionExpired = true)
            } else {
                // The stored session and access token are kept, so only the screen changes.
                sessionStore.state.update {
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
