/*
 * Attempts to join a workspace with a join code, choosing between two server calls depending on
 * whether the view model already holds an access token. Without a token it redeems an enrollment,
 * stores the returned refresh token with the device key and keeps the access token in memory. The
 * outcome is a Result: success writes the screen, names and a cleared error into the shared state
 * through a compare-and-set loop, and failure writes only an error message. An active join then
 * launches RefreshTask to load teams, while any other status starts session refresh on the view
 * model.
 */
package unnamed

import android.os.Build
import androidx.lifecycle.viewModelScope
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import net.syvolin.pbx.data.DeviceRequest
import net.syvolin.pbx.data.EnrollmentRedeemRequest
import net.syvolin.pbx.data.EnrollmentRedeemResponse
import net.syvolin.pbx.data.MobileControlApi
import net.syvolin.pbx.data.WorkspaceJoinRequest
import net.syvolin.pbx.data.WorkspaceJoinResponse
import retrofit2.HttpException

/**
 * Runs one join attempt as a suspend block. Every outcome ends in a state update: either the join
 * details or a join error message.
 */
class JoinAgentCoroutine(
    val viewModel: PbxViewModel,
    val snapshot: UiState,
    val joinCode: String,
    val displayName: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val api: MobileControlApi = viewModel.mobileApi
        // Any exception from the calls below becomes a failure result and is shown through
        // the error field instead of propagating.
        val result: Result<JoinResult> = try {
            // The device key is read before branching, so a failure here fails the join even on
            // the signed-in path, where the key is not sent.
            val deviceKey = viewModel.deviceIdentity.key()
            val token = viewModel.accessToken
            // On this path the username comes from the snapshot captured when the block was built,
            // not from the current state.
            if (token != null) {
                // Already signed in: join the workspace with the current session
                val response: WorkspaceJoinResponse = api.joinWorkspace(
                    "Bearer $token",
                    WorkspaceJoinRequest(
                        snapshot.workspaceSlug,
                        joinCode,
                        displayName.trim()
                    )
                )
                Result.success(
                    JoinResult(
                        response.enrollment.status,
                        displayName.trim(),
                        snapshot.username
                    )
                )
            } else {
                // No session yet: redeem the join code with freshly generated credentials
                val response: EnrollmentRedeemResponse = api.redeemEnrollment(
                    EnrollmentRedeemRequest(
                        snapshot.workspaceSlug,
                        joinCode,
                        "agent_" + UUID.randomUUID().toString().replace("-", "").take(24),
                        displayName.trim(),
                        UUID.randomUUID().toString() + "-" + UUID.randomUUID().toString(),
                        DeviceRequest(deviceKey, (Build.MANUFACTURER + " " + Build.MODEL).trim())
                    )
                )
                // The request above generated a username of "agent_" plus the first 24 of the 32
                // hex digits of a UUID, and a password of two UUIDs joined by a dash (73
                // characters). The refresh token is saved before the access token is set, so if
                // saving throws, accessToken stays null and the join fails.
                viewModel.sessionVault.save(response.refresh_token, deviceKey)
                viewModel.accessToken = response.access_token
                Result.success(
                    JoinResult(
                        response.enrollment.status,
                        response.account.display_name,
                        response.account.username
                    )
                )
            }
        } catch (throwable: Throwable) {
            // Catching Throwable also turns cancellation of this coroutine into a failure result.
            Result.failure(throwable)
        }

        if (result.isSuccess) {
            // Cannot throw, because isSuccess was checked above.
            val joinResult = result.getOrThrow()
            var applied: Boolean
            do {
                val current = viewModel.state.value
                // Retries until the copy replaces an unchanged value, so concurrent state changes
                // are not lost. Success also clears any earlier error.
                applied = viewModel.state.compareAndSet(
                    current,
                    current.copy(
                        screen = if (joinResult.status == "active") {
                            WorkspacePickerScreen
                        } else {
                            PendingScreen
                        },
                        displayName = joinResult.displayName,
                        username = joinResult.username,
                        isLoading = false,
                        error = null
                    )
                )
            } while (!applied)

            // An active join first shows the picker (set above); RefreshTask may then switch to
            // EmptyScreen once teams load. The access token read here is the one just set on the
            // redeem path, or the existing one.
            if (joinResult.status == "active") {
                val accessToken = viewModel.accessToken
                if (accessToken != null) {
                    viewModel.viewModelScope.launch(block = RefreshTask(viewModel, accessToken))
                }
            } else {
                viewModel.startSessionRefresh()
            }
        }

        val error = result.exceptionOrNull()
        if (error != null) {
            // Only HTTP 400 gets the expired-code message; any other status, such as 401, and
            // non-HTTP errors such as network failures get the generic one.
            val errorMessage = if (error is HttpException && error.code() == 400) {
                "This join code has expired or cannot be used again"
            } else {
                "Could not join the team. Try again"
            }
            var applied: Boolean
            do {
                val current = viewModel.state.value
                applied = viewModel.state.compareAndSet(
                    current,
                    current.copy(isLoading = false, error = errorMessage)
                )
            } while (!applied)
        }
    }
}

/**
 * Status is compared against the literal "active"; any other value, including unexpected ones,
 * leads to PendingScreen and session refresh.
 */
private data class JoinResult(val status: String, val displayName: String, val username: String)

/** After an active join: the account's teams load and the picker (or "no team") shows. */
class RefreshTask(
    private val viewModel: PbxViewModel,
    private val accessToken: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A failed load sets only the error and leaves the screen as it was; an empty team list
        // switches to EmptyScreen. Neither branch touches isLoading.
        runCatching { viewModel.loadWorkspaces(accessToken) }
            .onSuccess { teams -> viewModel.state.update { it.copy(screen = if (teams.isEmpty()) EmptyScreen else WorkspacePickerScreen) } }
            .onFailure { viewModel.state.update { it.copy(error = "Could not load your teams. Try again") } }
    }
}
