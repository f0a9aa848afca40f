/*
 * Drives PbxViewModel through sign-in against the team servers that AppRule starts. Each test
 * calls the actions a screen would, then uses AppRule.eventually to run the main looper until the
 * state shows the expected screen or error. Covered: checking a join code, an expired and a
 * pending join, an approval made outside the app, and restoring or clearing the sign-in held in
 * SessionVault.
 */
package unnamed

import kotlinx.coroutines.runBlocking
import net.syvolin.pbx.data.DeviceIdentity
import net.syvolin.pbx.data.MobileControlApiFactory
import net.syvolin.pbx.data.SessionVault
import net.syvolin.pbx.data.StubServers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Sign-in and joining a team, through the view model as the screens drive it. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    @get:Rule val rule = AppRule()

    @Test
    fun joiningChecksTheCodeShowsTheTeamThenRedeems() {
        val vm = PbxViewModel(rule.app)
        vm.updateWorkspace("n")
        vm.updateJoinCode("40112233")
        // The error is read without waiting, so this check happens before any request.
        vm.inspectJoinCode()
        assertEquals("Enter a team and the complete 8-digit code", vm.state.value.error)
        vm.updateWorkspace("northwind")
        // The space must not count against the eight digits; this code is accepted below.
        vm.updateJoinCode("4011 2233")
        vm.inspectJoinCode()
        // Waits until the inspect reply has filled in the team name.
        val inspected = rule.eventually { vm.state.value.takeIf { it.joinWorkspaceName.isNotEmpty() } }
        assertEquals("Northwind Support" to "Spring intake", inspected.joinWorkspaceName to inspected.joinBatchName)
        vm.submitName("  ")
        assertEquals("Enter your name", vm.state.value.error)
        vm.submitName("Ann Agent")
        val joined = rule.eventually { vm.state.value.takeIf { it.screen == WorkspacePickerScreen && it.workspaces.isNotEmpty() } }
        assertEquals("Northwind Support", joined.workspaces.single().name)
        assertEquals("Ann Agent", joined.displayName)
        assertEquals(DeviceIdentity(rule.app).key(), SessionVault(rule.app).read()!!.deviceKey)
    }

    @Test
    fun anExpiredCodeSaysSoAndASignedInAgentJoinsAnotherTeamPendingApproval() {
        val vm = rule.joinedViewModel()
        vm.updateWorkspace("northwind")
        vm.updateJoinCode("40990011")
        vm.submitName("Ann Agent")
        // Also waiting for isLoading to end ensures the error comes from the finished request.
        assertEquals("This join code has expired or cannot be used again",
            rule.eventually { vm.state.value.error?.takeIf { !vm.state.value.isLoading } })
        vm.updateWorkspace("harbor")
        vm.updateJoinCode("52223344")
        vm.submitName("Ann Agent")
        rule.eventually { vm.state.value.takeIf { it.screen == PendingScreen } }
    }

    @Test
    fun aPendingMembershipIsOfferedOnceApproved() {
        val vm = PbxViewModel(rule.app)
        vm.updateWorkspace("northwind")
        vm.updateJoinCode("40556677")
        vm.submitName("Pat Pending")
        rule.eventually { vm.state.value.takeIf { it.screen == PendingScreen } }
        // Lists memberships with the view model's own access token to learn the pending id;
        // single() also checks that there is exactly one.
        val pending = runBlocking {
            MobileControlApiFactory.create("https://mobile.pbx.example/").workspaces("Bearer " + vm.accessToken).workspaces.single()
        }
        StubServers.approve(pending.id)
        // Nothing is called on the view model after approving, so it must reach the picker on its
        // own within eventually's limit.
        val offered = rule.eventually { vm.state.value.takeIf { it.screen == WorkspacePickerScreen } }
        assertEquals(pending.id, offered.workspaces.single().id)
    }

    @Test
    fun aStoredSignInRestoresWithARotatedTokenAndAnUnusableOneIsCleared() {
        rule.joinedViewModel()
        val before = SessionVault(rule.app).read()!!.refreshToken
        val restored = PbxViewModel(rule.app)
        val state = rule.eventually { restored.state.value.takeIf { it.startupComplete && !it.isLoading } }
        assertEquals(WorkspacePickerScreen, state.screen)
        // Restoring uses the refresh token and stores the rotated one it gets back.
        assertNotEquals(before, SessionVault(rule.app).read()!!.refreshToken)

        // Keeps the device key but stores a refresh token that the server refuses.
        SessionVault(rule.app).save("not-a-token", DeviceIdentity(rule.app).key())
        val refused = PbxViewModel(rule.app)
        val cleared = rule.eventually { refused.state.value.takeIf { it.startupComplete && it.error != null } }
        assertEquals(InitialScreen, cleared.screen)
        assertEquals("Your secure session expired. Join your team again", cleared.error)
        // The refused sign-in is deleted from the vault, not kept for a retry.
        assertNull(SessionVault(rule.app).read())
    }
}
