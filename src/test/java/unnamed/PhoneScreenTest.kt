package unnamed

import android.media.AudioDeviceInfo
import android.media.AudioManager
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.AudioDeviceInfoBuilder
import stubs.BaresipStandIn

/** The phone screen (issue 10), through MainActivity with the stand-in servers and engine. */
@RunWith(RobolectricTestRunner::class)
class PhoneScreenTest {
    @get:Rule val screens = Screens()

    private fun answer(number: String = "4930999") {
        BaresipStandIn.offerIncomingCall(number)
        screens.tap("Answer")
        screens.shows("Mute")
    }

    @Test
    fun joinsAndLeavesTheQueueAndSwitchesAvailability() {
        screens.phone()
        screens.tap("Leave queue")
        screens.tap("Join queue")
        screens.tap("Set away")
        screens.tap("Set available")
        screens.shows("Set away")
    }

    @Test
    fun placeCallRefusesAShortNumberAndPlacesAValidOne() {
        screens.phone()
        screens.tap("Place call")
        screens.type("Phone number", "+44 20")
        screens.tap("Call")
        screens.shows("Enter a complete international number")
        screens.type("Phone number", "+4420700900123")
        screens.tap("Call")
        screens.tap("End")
        screens.shows("Place call")
    }

    @Test
    fun anIncomingCallIsAnsweredOrDeclined() {
        screens.phone()
        answer()
        screens.tap("End")
        BaresipStandIn.offerIncomingCall("4930888")
        screens.tap("Decline")
        screens.shows("Place call")
    }

    @Test
    fun inACallMuteHoldKeypadAudioOutputAndEndWork() {
        val audio = screens.app.app.getSystemService(AudioManager::class.java)!!
        shadowOf(audio).setAvailableCommunicationDevices(listOf(AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER).build()))
        screens.phone()
        answer()
        screens.tap("Mute")
        screens.tap("Unmute")
        screens.tap("Hold")
        screens.tap("Resume")
        screens.tap("Keypad")
        screens.tap("5")
        screens.tap("Hide keypad")
        screens.tap("Audio: Earpiece")
        screens.tap("Speaker")
        screens.tap("Audio: Speaker")
        screens.tap("Earpiece")
        screens.shows("Audio: Earpiece")
        screens.tap("End")
        screens.shows("Place call")
    }

    @Test
    fun theTransferPickerListsFiltersRefreshesCancelsAndTransfers() {
        screens.phone()
        answer()
        screens.tap("Transfer")
        screens.shows("Ada Quinn")
        screens.ui.onNode(hasSetTextAction()).performTextReplacement("ben")
        screens.shows("Ben Ortiz")
        screens.ui.onNodeWithText("Ada Quinn").assertDoesNotExist()
        screens.ui.onNodeWithContentDescription("Refresh").performClick()
        screens.shows("Ben Ortiz")
        screens.tap("Cancel")
        screens.tap("Transfer")
        screens.tap("Ada Quinn")
        screens.shows("Place call")
    }

    @Test
    fun recentCallsListThisTeamsCallsAndARowOpensTheDialer() {
        screens.phone()
        screens.tap("Recent calls")
        screens.shows("No calls yet")
        screens.tap("Close")
        BaresipStandIn.offerIncomingCall("4930999")
        screens.tap("Decline")
        screens.shows("Place call", enabled = true)
        screens.tap("Recent calls")
        screens.tap("4930999")
        screens.shows("Use international format, for example 447700900123")
        screens.shows("4930999")
    }
}
