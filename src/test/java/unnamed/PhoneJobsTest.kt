/*
 * Tests the phone through AppRule: registration shown in view model state, SipEngine registering
 * again after a failed configuration, and PhoneSessionBootReceiver restoring only a usable stored
 * session. It also checks SipCallService holding back a transport reset during a call. readyPhone
 * gives a registered phone and its service, which AppRule destroys after each test.
 */
package unnamed

import android.content.Intent
import net.syvolin.pbx.call.PhoneSessionBootReceiver
import net.syvolin.pbx.call.SipCallService
import net.syvolin.pbx.data.SessionVault
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.security.Security
import kotlinx.coroutines.runBlocking
import stubs.AndroidCAStore
import stubs.BaresipStandIn

/** The phone: registration, restore after boot and network changes, through SipCallService. */
@RunWith(RobolectricTestRunner::class)
class PhoneJobsTest {
    @get:Rule val rule = AppRule()

    /**
     * Expiry is in epoch seconds, matching the divided clock used below; only the transport
     * varies.
     */
    private fun stored(expiresAt: Long, transport: String = "tls") = SessionVault.StoredPhoneSession(
        "m1", "https://northwind.pbx.example", "s1", "ct", true, "northwind.pbx.example", 5061, transport,
        "s2001", "s2001", "secret", expiresAt,
    )

    @Test
    fun registeringFollowsTheEngineIntoTheStatusLine() {
        val (vm, _) = rule.readyPhone()
        assertEquals(IdleState, PhoneSessionManager.lifecycle.value)
        // Skips the transitional text and expects Available next.
        assertEquals("Available", rule.eventually { vm.state.value.phoneStatus.takeIf { it != "Registering phone" } })
    }

    @Test
    fun theEngineStartsAgainAfterItsConfigurationFailed() {
        val engine = SipEngine(rule.app)
        val config = SipConfig("northwind.pbx.example", 5061, "tls", "s2001", "s2001", "secret", 0)
        // Without the AndroidCAStore provider, the TLS setup in register throws; once it is back,
        // the same engine must register and then close.
        Security.removeProvider("AndroidCAStore")
        assertThrows(Exception::class.java) { engine.register(config) }
        AndroidCAStore.install()
        engine.register(config)
        rule.eventually { engine.callState.value.takeIf { it == IdleState } }
        engine.stop()
        rule.eventually { engine.callState.value.takeIf { it == ClosedState } }
    }

    @Test
    fun bootRestartsThePhoneForAValidStoredSessionOnly() {
        val receiver = PhoneSessionBootReceiver()
        SessionVault(rule.app).savePhoneSession(stored(System.currentTimeMillis() / 1000 + 600))
        // An unrelated broadcast must start nothing.
        receiver.onReceive(rule.app, Intent("android.intent.action.AIRPLANE_MODE"))
        assertNull(shadowOf(rule.app).nextStartedService)
        receiver.onReceive(rule.app, Intent(Intent.ACTION_BOOT_COMPLETED))
        assertEquals(SipCallService::class.java.name, shadowOf(rule.app).nextStartedService.component!!.className)
        // An expiry one second after the epoch is long past, so nothing starts and the stored
        // session is deleted.
        SessionVault(rule.app).savePhoneSession(stored(1))
        receiver.onReceive(rule.app, Intent(Intent.ACTION_MY_PACKAGE_REPLACED))
        assertNull(shadowOf(rule.app).nextStartedService)
        assertNull(SessionVault(rule.app).readPhoneSession())
        // A future session with udp transport is refused too: restoreSession returns null and
        // deletes it.
        SessionVault(rule.app).savePhoneSession(stored(System.currentTimeMillis() / 1000 + 600, "udp"))
        assertNull(PhoneSessionManager.instance.restoreSession(rule.app))
        assertNull(SessionVault(rule.app).readPhoneSession())
    }

    @Test
    fun aNetworkChangeWaitsForTheCallElseResetsTheTransports() {
        val (vm, service) = rule.readyPhone()
        BaresipStandIn.offerIncomingCall("4930999")
        rule.eventually { vm.state.value.takeIf { it.incomingCall } }
        // Run while a call is ringing, the job only marks the transport refresh as pending.
        runBlocking { SipServiceJob(service).run(4) }
        assertTrue(service.transportRefreshPending)
        vm.sendCallAction(CallAction.Decline)
        rule.eventually { vm.state.value.takeIf { it.phoneReady } }
        // Ending the call clears the pending flag.
        assertEquals(false, service.transportRefreshPending)
        runBlocking { SipServiceJob(service).run(4) }
        // With no call, the same job goes through, and the lifecycle returns to IdleState.
        assertEquals(IdleState, rule.eventually { PhoneSessionManager.lifecycle.value.takeIf { it == IdleState } })
    }
}
