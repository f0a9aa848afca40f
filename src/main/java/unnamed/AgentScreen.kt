package unnamed

/** The screen that AgentUiState.screen names. */
sealed interface AgentScreen

/** Join a team: team and join code, then the agent's name. */
object InitialScreen : AgentScreen

/** The stored sign-in could not be restored (offline): try again or use another account. */
object OfflineScreen : AgentScreen

/** Choose one of the account's teams. */
object WorkspacePickerScreen : AgentScreen

/** Waiting for an administrator to approve the membership. */
object PendingScreen : AgentScreen

/** Signed in, but no team is assigned. */
object EmptyScreen : AgentScreen

/** The phone screen of the chosen team. */
object ReadyScreen : AgentScreen
