/*
 * Drives PbxViewModel through joining and choosing a team against the stub team servers, then
 * checks what the servers, SessionVault, the started services, the team event stream and the call
 * history store hold afterwards. Each test starts from AppRule.joinedViewModel, which joins team
 * northwind. Most tests then go through choose, which waits on the main looper until the view
 * model is ready on the chosen team. Because AppRule clears PhoneSessionManager's static phone
 * state after each test, no test sees another's phone session.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import net.syvolin.pbx.data.CallHistoryStore
import net.syvolin.pbx.data.SessionVault
import net.syvolin.pbx.data.StubServers
import net.syvolin.pbx.data.TenantPbxApiFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.HttpException

/** Choosing a team, its queue and its events, through the view model as the screens drive it. */
@RunWith(RobolectricTestRunner::class)
class TeamJobsTest {
    @get:Rule val rule = AppRule()

    /**
     * The wait requires the chosen team's id as activeWorkspaceId, so a ready screen still showing
     * an earlier team (as in choosingAnotherTeam…) does not end it.
     */
    private fun choose(vm: PbxViewModel, team: TeamWorkspace): AgentUiState {
        ViewModelAction(vm, team, 2).invoke()
        return rule.eventually { vm.state.value.takeIf { it.screen == ReadyScreen && it.queueControlReady && it.activeWorkspaceId == team.id } }
    }

    @Test
    fun choosingATeamProvisionsAndStoresThePhoneSessionAndStartsThePhone() {
        val vm = rule.joinedViewModel()
        val team = vm.state.value.workspaces.single()
        val ready = choose(vm, team)
        assertTrue(ready.outboundEnabled)
        assertEquals("Support line", ready.workspaces.single().queueName)
        assertEquals(team.id, SessionVault(rule.app).readPhoneSession()!!.workspaceId)
        // nextStartedService pops the first service start Robolectric recorded, so this checks the
        // start the provisioning made.
        assertEquals("net.syvolin.pbx.action.REGISTER_PHONE", shadowOf(rule.app).nextStartedService.action)
    }

    @Test
    fun choosingAnotherTeamRevokesTheOldPhoneSession() {
        val vm = rule.joinedViewModel()
        val first = choose(vm, vm.state.value.workspaces.single())
        // Kept so the old control token can be tried against its PBX after the switch.
        val old = vm.pbxSession!!
        vm.updateWorkspace("harbor")
        vm.updateJoinCode("52223344")
        vm.submitName("Ann Agent")
        // Unlike 40112233, this code leaves the membership pending, so the test waits on
        // PendingScreen before approving it.
        rule.eventually { vm.state.value.takeIf { it.screen == PendingScreen } }
        // StubServers.approve needs the harbor membership id, read here from the mobile API's own
        // workspace list.
        val harbor = runBlocking { vm.mobileApi.workspaces("Bearer " + vm.accessToken).workspaces.first { it.tenant_slug == "harbor" } }
        StubServers.approve(harbor.id)
        val teams = runBlocking { vm.loadWorkspaces(vm.accessToken!!) }
        choose(vm, teams.first { it.id == harbor.id })
        // Retried until the call fails, so a revocation that lands after choose returns is still
        // seen.
        val refused = rule.eventually {
            runCatching { runBlocking { TenantPbxApiFactory.create(old.pbxApiUrl).queueState("Bearer " + old.controlToken) } }
                .exceptionOrNull()
        }
        assertEquals(401, (refused as HttpException).code())
        assertEquals(first.activeWorkspaceId, old.workspaceId)
    }

    @Test
    fun aDisabledAgentIsToldWhyTheTeamCannotBeUsed() {
        val vm = rule.joinedViewModel()
        val team = vm.state.value.workspaces.single()
        StubServers.admin(team.id, "disable")
        ViewModelAction(vm, team, 2).invoke()
        // The team is disabled at the server before it is chosen, so the refusal arrives as the
        // view model's error text.
        assertEquals("Your agent access is currently disabled", rule.eventually { vm.state.value.error })
        // The phone never started, so the status stays InitialPresence's label.
        assertEquals("Not connected", vm.state.value.phoneStatus)
    }

    @Test
    fun teamEventsConnectAndTheirSequenceFollowsQueueChanges() {
        val vm = rule.joinedViewModel()
        choose(vm, vm.state.value.workspaces.single())
        val connected = rule.eventually { vm.state.value.takeIf { it.eventGatewayConnected } }
        // A queue change should publish an event, raising the sequence above the one seen at
        // connection.
        vm.updateQueue(Availability.Away, null)
        rule.eventually { vm.state.value.takeIf { it.eventGatewaySequence > connected.eventGatewaySequence } }
        // A renewal (the client's second loop) moves the phone session's expiry on.
        PhoneSessionManager.instance.updateLeaseExpiry(0)
        // Run on Dispatchers.IO, off the main looper that eventually drives, and cancelled
        // afterwards so it does not outlive the test.
        val renewal = CoroutineScope(Dispatchers.IO).launch { ClientTask(PhoneSessionManager.activeRegistration, 1).invoke(this) }
        rule.eventually { PhoneSessionManager.config!!.expiresAtEpochSeconds.takeIf { it > System.currentTimeMillis() / 1000 } }
        renewal.cancel()
    }

    @Test
    fun recentCallsShowThisTeamsCalls() {
        val vm = rule.joinedViewModel()
        val team = vm.state.value.workspaces.single()
        choose(vm, team)
        val store = CallHistoryStore(rule.app)
        // One entry for the chosen team and one for another team; their numbers become 44207001
        // and 44207002.
        for ((id, workspace) in listOf("1" to team.id, "2" to "another-team")) {
            store.add(CallHistoryEntry(id, workspace, "4420700$id", "Support line", CallDirection.Incoming, CallOutcome.Missed, 10, 0, 20))
        }
        vm.setHistoryVisible(true)
        // Read without eventually, so the filtered list must be in state by the time
        // setHistoryVisible returns.
        assertEquals(listOf("1"), vm.state.value.callHistory.map { it.id })
    }
}
