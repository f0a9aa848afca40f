package net.syvolin.pbx.data

import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException

/**
 * The app's Retrofit interfaces, at the app's own URL, against the stand-in team servers
 * (stubs/teams.json: team "northwind", code 40112233 joins at once, 40556677 needs approval).
 */
@RunWith(RobolectricTestRunner::class)
class TeamServersTest {
    private val control = MobileControlApiFactory.create("https://mobile.pbx.example/")
    private val device = DeviceRequest("android-" + UUID.randomUUID(), "Robolectric test")

    private class Phone(val token: String, val membershipId: String, val api: TenantPbxApi, val session: MobileSessionResponse) {
        val bearer = "Bearer " + session.control_token
    }

    @Before
    fun servers() = StubServers.ensureUp()

    // As JoinAgentCoroutine redeems: generated username and password, trimmed display name.
    private suspend fun redeem(code: String, name: String) = control.redeemEnrollment(
        EnrollmentRedeemRequest("northwind", code, "agent_" + UUID.randomUUID().toString().replace("-", "").take(24),
            name, UUID.randomUUID().toString() + "-" + UUID.randomUUID(), device)
    )

    // As WorkspacePhoneProvisioner provisions: bootstrap with the access token, then a session at pbx.api_url.
    private suspend fun phone(name: String): Phone {
        val joined = redeem("40112233", name)
        val bootstrap = control.bootstrap("Bearer " + joined.access_token, joined.enrollment.membership_id)
        val api = TenantPbxApiFactory.create(bootstrap.pbx.api_url)
        return Phone(joined.access_token, joined.enrollment.membership_id, api, api.createMobileSession(MobileSessionRequest(bootstrap.provisioning_ticket)))
    }

    private fun status(block: suspend () -> Any): Int = runBlocking {
        try { block(); 200 } catch (e: HttpException) { e.code() }
    }

    @Test
    fun joinWaitsForApprovalThenBootstraps() = runBlocking {
        val joined = redeem("40556677", "  Pat Pending ")
        assertEquals("pending", joined.enrollment.status)
        assertEquals("Pat Pending", joined.account.display_name)
        val membership = joined.enrollment.membership_id
        assertEquals(403, status { control.bootstrap("Bearer " + joined.access_token, membership) })
        assertEquals(401, status { control.workspaces("Bearer wrong") })

        StubServers.approve(membership)
        // Refresh rotates: the reply carries account and workspaces; the old refresh token is spent.
        val refreshed = control.refresh(RefreshRequest(joined.refresh_token, device.device_key))
        assertEquals(401, status { control.refresh(RefreshRequest(joined.refresh_token, device.device_key)) })
        val workspace = refreshed.workspaces.single()
        assertEquals(listOf("active", membership, "support"), listOf(workspace.status, workspace.id, workspace.queue_ref))
        assertTrue(workspace.extension!!.isNotEmpty())
        assertEquals(joined.account.username, refreshed.account.username)

        val bootstrap = control.bootstrap("Bearer " + refreshed.access_token, membership)
        assertEquals("https://northwind.pbx.example/", bootstrap.pbx.api_url)
        assertEquals(workspace.extension, bootstrap.agent.extension)
        assertTrue(bootstrap.ticket_expires_in > 0)
        // A signed-in agent joins a second team with that team's code.
        val second = control.joinWorkspace("Bearer " + refreshed.access_token, WorkspaceJoinRequest("Harbor Sales", "52223344", "Pat"))
        assertEquals("pending", second.enrollment.status)
        assertEquals(listOf("pending", null), control.workspaces("Bearer " + refreshed.access_token).workspaces.last().let { listOf(it.status, it.extension) })
    }

    @Test
    fun phoneSessionKeepsQueueState() = runBlocking {
        val phone = phone("Quinn Queue")
        assertEquals("tls", phone.session.sip.transport)
        assertTrue(phone.session.outbound_enabled)
        assertEquals(401, status { phone.api.queueState("Bearer wrong") })
        val state = phone.api.queueState(phone.bearer)
        assertEquals(listOf("available", "support", true), listOf(state.availability, state.queues.single().queue_ref, state.queues.single().joined))

        val away = phone.api.updateQueueState(phone.bearer, MobileQueueStateRequest("support", availability = "away"))
        assertEquals("away", away.availability)
        assertFalse(away.queues.single().effective_available)
        val left = phone.api.updateQueueState(phone.bearer, MobileQueueStateRequest("support", joined = false))
        assertEquals(listOf("away", false), listOf(left.availability, left.queues.single().joined))
        assertEquals(409, status { phone.api.updateQueueState(phone.bearer, MobileQueueStateRequest("other", joined = true)) })
        assertEquals(false, phone.api.queueState(phone.bearer).queues.single().joined)

        val renewed = phone.api.renewMobileSession(phone.bearer)
        assertEquals(phone.session.session_id, renewed.session_id)
        assertTrue(renewed.ok)
    }

    @Test
    fun transferReservesAnAgentAndSubmitsOrCancelsOnce() = runBlocking {
        val caller = phone("Cal Caller")
        val target = phone("Tess Target")
        val targets = caller.api.transferTargets(caller.bearer).targets.associateBy { it.id }
        assertEquals("available" to true, targets.getValue(target.membershipId).let { it.status to it.selectable })
        assertEquals("away" to false, targets.values.first { it.display_name == "Ben Ortiz" }.let { it.status to it.selectable })
        assertNull(targets[caller.membershipId])

        val reserved = caller.api.prepareTransfer(caller.bearer, MobileTransferPrepareRequest(target.membershipId, "op-1"))
        assertEquals(listOf("reserved", "op-1", target.membershipId), listOf(reserved.state, reserved.operation_id, reserved.target.id))
        assertFalse(caller.api.transferTargets(caller.bearer).targets.first { it.id == target.membershipId }.selectable)
        assertEquals(409, status { caller.api.prepareTransfer(caller.bearer, MobileTransferPrepareRequest(target.membershipId, "op-2")) })
        assertEquals("submitted", caller.api.submitTransfer(caller.bearer, reserved.id, MobileTransferOperationRequest("op-1")).state)
        assertEquals(409, status { caller.api.submitTransfer(caller.bearer, reserved.id, MobileTransferOperationRequest("op-1")) })

        val again = caller.api.prepareTransfer(caller.bearer, MobileTransferPrepareRequest(target.membershipId, "op-3"))
        assertTrue(caller.api.cancelTransfer(caller.bearer, again.id, MobileTransferOperationRequest("op-3")).cancelled)
        assertFalse(caller.api.cancelTransfer(caller.bearer, again.id, MobileTransferOperationRequest("op-3")).cancelled)
        assertEquals(409, status { caller.api.submitTransfer(caller.bearer, again.id, MobileTransferOperationRequest("op-3")) })
    }

    @Test
    fun revokeEndsThePhoneSession() = runBlocking {
        val phone = phone("Rae Revoke")
        // As PbxViewModel.revokeSession: a fresh ticket from bootstrap, then revoke at the PBX.
        val ticket = control.bootstrap("Bearer " + phone.token, phone.membershipId).provisioning_ticket
        assertTrue(phone.api.revokeMobileSession(MobileSessionRevokeRequest(ticket, phone.session.session_id)).revoked)
        assertEquals(401, status { phone.api.revokeMobileSession(MobileSessionRevokeRequest(ticket, phone.session.session_id)) })
        assertEquals(401, status { phone.api.queueState(phone.bearer) })
        assertEquals(401, status { phone.api.renewMobileSession(phone.bearer) })
    }
}
