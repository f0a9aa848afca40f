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
            val agentOptions = sessionStore.buildAgentOptions(response.workspaces)
            val showPending = response.workspaces.any { it.status == "pending" }
            Triple(account, agentOptions, showPending)
        }
        if (result.isSuccess) {
            val (account, agentOptions, showPending) = result.getOrThrow()
            // Keep the last selected workspace only if it is still offered
            val selectedId = sessionStore.workspaceStore.lastWorkspaceId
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
                    agentOptions = agentOptions,
                    selectedAgentId = selectedId ?: agentOptions.firstOrNull()?.id ?: "",
                )
            }
            // Stored credentials are restored only for the workspace that was reselected.
            val saved = sessionStore.workspaceStore.savedWorkspace
                ?.takeIf { it.workspaceId == selectedId }
            if (saved != null && selectedId != null) {
                val active = ActiveWorkspace(
                    saved.workspaceId,
                    saved.host,
                    saved.login,
                    saved.secret,
                    saved.enabled,
                    saved.label,
                )
                sessionStore.activeWorkspace = active
                sessionStore.state.update { it.copy(workspaceEnabled = active.enabled) }
                val option = agentOptions.firstOrNull { it.id == selectedId }
                // Connection uses the extension of the option matching the selection.
                if (option != null) {
                    sessionStore.connectWorkspace(active, option.extension)
                }
            }
            // Pending handling runs only when no option is offered at all.
            if (showPending && agentOptions.isEmpty()) {
                sessionStore.handlePendingWorkspaces()
            }
        }
        result.exceptionOrNull()?.let { error ->
            if (SessionRecoveryPolicy.shouldClearSession(error)) {
                sessionStore.sessionVault.clear()
                sessionStore.accessToken = null
                // Resets the whole UI state to its defaults, not just the screen.
                sessionStore.state.value = UiState()
            } else {
                // The stored session and access token are kept, so only the screen changes.
                sessionStore.state.update {
                    it.copy(
                        screen = OfflineScreen,
                        errorMessage = "Your account is safe. Check your connection and try again",
                    )
                }
            }
        }
    }
}
