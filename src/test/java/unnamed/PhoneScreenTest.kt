/*
 * UI tests of the phone screen through the Screens rule, checking Robolectric's TelecomManager and
 * AudioManager shadows alongside the UI. The helpers read the active team's call history and
 * answer an offered call, waiting for Mute as the sign that the call is up. Covered: queue
 * controls, placing, answering and declining calls, in-call controls with audio routing, and the
 * recent-calls list.
 */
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

/**
 * The phone screen, through MainActivity with the stand-in servers and engine, the phone service
 * and Android Telecom.
 */
@RunWith(RobolectricTestRunner::class)
class PhoneScreenTest {
    @get:Rule val screens = Screens()

    /**
     * A getter, so each use fetches the shadow of the current application's TelecomManager.
     */
    private val telecom get() = shadowOf(screens.app.app.getSystemService(TelecomManager::class.java))

    /**
     * Reads only the active team's calls, newest first.
     */
    private fun history() = CallHistoryStore(screens.app.app).read(screens.vm.state.value.activeWorkspaceId)

    private fun answer(number: String = "4930999") {
        BaresipStandIn.offerIncomingCall(number)
        screens.tap("Answer")
        screens.shows("Mute")
    }

    @Test
    fun queueControlsWaitForThePhoneThenJoinLeaveSwitchAvailabilityAndReload() {
        screens.join()
        screens.shows("Choose team")
        // A queue change before the phone is ready gets a message instead of a request.
        screens.vm.updateQueue(Availability.Away, null)
        screens.shows("Queue controls are still connecting")
        screens.phone()
        // Each tap needs the label the previous one left, and the final Set away shows that the
        // round ended available.
        screens.tap("Leave queue")
        screens.tap("Join queue")
        screens.tap("Set away")
        screens.tap("Refresh queue")
        screens.tap("Set available")
        screens.shows("Set away")
    }

    @Test
    fun placeCallRefusesAShortNumberThenDialsThroughTelecomAndEnds() {
        screens.phone()
        screens.tap("Place call")
        // Too short, so it is refused without a call.
        screens.type("Phone number", "+44 20")
        screens.tap("Call")
        screens.showsInPanel("Enter a complete international number")
        screens.type("Phone number", "+4420700900123")
        screens.tap("Call")
        // Robolectric's Telecom holds an outgoing call until the test allows it; the connection it
        // returns is the app's.
        val connection = telecom.allowOutgoingCall(screens.app.eventually { telecom.allOutgoingCalls.singleOrNull() })!!
        assertSame(connection, ConnectionRegistry.connections[screens.vm.state.value.activeCallId])
        screens.app.eventually { screens.vm.state.value.takeIf { it.onCall && connection.state == Connection.STATE_ACTIVE } }
        screens.tap("End")
        screens.shows("Place call")
        val call = screens.app.eventually { history().singleOrNull()?.takeIf { connection.state == Connection.STATE_DISCONNECTED } }
        // The stored number drops the leading plus.
        assertEquals(listOf(CallDirection.Outgoing, CallOutcome.Completed, "4420700900123"), listOf(call.direction, call.outcome, call.remoteNumber))
    }

    @Test
    fun anIncomingCallIsOfferedToTelecomAndAnsweredOrDeclined() {
        screens.phone()
        answer()
        assertEquals(1, telecom.allIncomingCalls.size)
        screens.tap("End")
        screens.shows("Place call")
        BaresipStandIn.offerIncomingCall("4930888")
        screens.tap("Decline")
        screens.shows("Place call")
        val calls = screens.app.eventually { history().takeIf { it.size == 2 } }
        // Newest first: the declined second call, Missed, leads the answered first one.
        assertEquals(listOf(CallOutcome.Missed, CallOutcome.Completed), calls.map { it.outcome })
    }

    @Test
    fun inACallMuteHoldKeypadAudioOutputAndEndWorkAndAudioIsGivenBack() {
        val audio = screens.app.app.getSystemService(AudioManager::class.java)!!
        // Lists only a built-in speaker as a communication device, which the Speaker choice below
        // needs.
        shadowOf(audio).setAvailableCommunicationDevices(listOf(AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER).build()))
        screens.phone()
        answer()
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.mode)
        screens.tap("Mute")
        screens.tap("Unmute")
        screens.tap("Hold")
        screens.tap("Resume")
        screens.tap("Keypad")
        screens.tap("5")
        // Sent directly, since the keypad has no x key; the error names the tone.
        screens.vm.sendKeypadTone('x')
        screens.shows("Could not send keypad tone x")
        screens.tap("Hide keypad")
        screens.tap("Audio: Earpiece")
        screens.tap("Speaker")
        screens.shows("Audio: Speaker")
        screens.tap("End")
        screens.shows("Place call")
        // After the call, the audio mode is normal again and the route is back to earpiece.
        assertEquals(AudioManager.MODE_NORMAL to AudioRoute.Earpiece, audio.mode to screens.vm.state.value.selectedAudioRoute)
    }

    @Test
    fun recentCallsListThisTeamsCallsAndARowOpensTheDialer() {
        screens.phone()
        screens.tap("Recent calls")
        screens.shows("No calls yet")
        screens.tap("Close")
        BaresipStandIn.offerIncomingCall("4930999")
        screens.tap("Decline")
        // Waits for Place call to show as enabled after the decline.
        screens.shows("Place call", enabled = true)
        screens.tap("Recent calls")
        screens.tap("4930999")
        // The row opens the dialer with the format hint and the number filled in.
        screens.shows("Use international format, for example 447700900123")
        screens.shows("4930999")
    }
}
