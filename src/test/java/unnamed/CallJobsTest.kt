package unnamed

import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.telecom.Connection
import android.telecom.TelecomManager
import net.syvolin.pbx.data.CallHistoryStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.AudioDeviceInfoBuilder
import stubs.BaresipStandIn

/** Calls through the view model, the phone service, the engine and Android Telecom. */
@RunWith(RobolectricTestRunner::class)
class CallJobsTest {
    @get:Rule val rule = AppRule()

    private val telecom get() = shadowOf(rule.app.getSystemService(TelecomManager::class.java))

    private fun history(vm: PbxViewModel) = CallHistoryStore(rule.app).read(vm.state.value.activeWorkspaceId)

    @Test
    fun anOutgoingCallIsCheckedDialledShownToTelecomAndEnded() {
        val (vm, _) = rule.readyPhone()
        vm.updateOutboundNumber("+44 20")
        vm.placeOutboundCall()
        assertEquals("Enter a complete international number", vm.state.value.error)
        vm.updateOutboundNumber("+4420700900123")
        vm.placeOutboundCall()
        val dialling = rule.eventually { vm.state.value.takeIf { it.outgoingCall } }
        val connection = telecom.allowOutgoingCall(telecom.onlyOutgoingCall)!!
        assertSame(connection, ConnectionRegistry.connections[dialling.activeCallId])
        rule.eventually { vm.state.value.takeIf { it.onCall && connection.state == Connection.STATE_ACTIVE } }
        vm.sendCallAction(CallAction.End)
        rule.eventually { vm.state.value.takeIf { it.phoneReady && connection.state == Connection.STATE_DISCONNECTED } }
        val call = history(vm).single()
        assertEquals(listOf(CallDirection.Outgoing, CallOutcome.Completed, "4420700900123"), listOf(call.direction, call.outcome, call.remoteNumber))
    }

    @Test
    fun anIncomingCallIsOfferedToTelecomOnceAnsweredOrDeclined() {
        val (vm, _) = rule.readyPhone()
        BaresipStandIn.offerIncomingCall("4930999")
        rule.eventually { vm.state.value.takeIf { it.incomingCall } }
        assertEquals(1, telecom.allIncomingCalls.size)
        vm.sendCallAction(CallAction.Answer)
        rule.eventually { vm.state.value.takeIf { it.onCall && it.activeCallNumber == "4930999" } }
        vm.sendCallAction(CallAction.End)
        rule.eventually { vm.state.value.takeIf { it.phoneReady } }
        BaresipStandIn.offerIncomingCall("4930888")
        rule.eventually { vm.state.value.takeIf { it.incomingCall } }
        vm.sendCallAction(CallAction.Decline)
        rule.eventually { vm.state.value.takeIf { it.phoneReady && history(vm).size == 2 } }
        assertEquals(listOf(CallOutcome.Missed, CallOutcome.Completed), history(vm).map { it.outcome })
    }

    @Test
    fun inACallMuteHoldKeypadAndAudioRouteWorkAndAudioIsGivenBack() {
        val (vm, _) = rule.readyPhone()
        val audio = rule.app.getSystemService(AudioManager::class.java)!!
        shadowOf(audio).setAvailableCommunicationDevices(listOf(AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER).build()))
        BaresipStandIn.offerIncomingCall("4930999")
        rule.eventually { vm.state.value.takeIf { it.incomingCall } }
        vm.sendCallAction(CallAction.Answer)
        rule.eventually { vm.state.value.takeIf { it.onCall } }
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.mode)
        vm.sendCallAction(CallAction.Mute)
        vm.sendCallAction(CallAction.Hold)
        rule.eventually { vm.state.value.takeIf { it.callMuted && it.callHeld } }
        vm.sendKeypadTone('5')
        vm.sendKeypadTone('x')
        assertEquals("Could not send keypad tone x", rule.eventually { vm.state.value.error })
        vm.setSpeakerOn(true)
        rule.eventually { vm.state.value.takeIf { it.selectedAudioRoute == AudioRoute.Speaker } }
        vm.sendCallAction(CallAction.End)
        rule.eventually { vm.state.value.takeIf { it.phoneReady } }
        assertEquals(AudioManager.MODE_NORMAL, audio.mode)
        assertEquals(AudioRoute.Earpiece, vm.state.value.selectedAudioRoute)
    }
}
