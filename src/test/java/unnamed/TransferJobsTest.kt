/*
 * Drives MainActivity's transfer picker on a registered phone, with an answered incoming call that
 * BaresipStandIn offers. Each test checks two things: what the picker shows, and what the PBX then
 * accepts or refuses through TenantPbxApiFactory with the session's control token.
 * onACallWithThePicker gives every test the same start: phone up, call answered, picker open with
 * its agents loaded. transferTo then searches and taps a row as an agent would.
 */
package unnamed

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextReplacement
import kotlinx.coroutines.runBlocking
import net.syvolin.pbx.data.MobileTransferOperationRequest
import net.syvolin.pbx.data.MobileTransferPrepareRequest
import net.syvolin.pbx.data.TenantPbxApiFactory
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.HttpException
import retrofit2.Response
import stubs.BaresipStandIn

/** Handing a call to another agent, through MainActivity's transfer picker, the PBX stand-in and the engine. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class TransferJobsTest {
    /**
     * Screens puts AppRule outside the compose rule and, after each test, closes the activity and
     * destroys the service it built.
     */
    @get:Rule val screens = Screens()

    // A phone on a call with the transfer picker open and its agents loaded.
    private fun onACallWithThePicker(): PbxViewModel {
        // With no scenario yet, phone() first joins northwind, then waits for phoneReady and
        // queueControlReady.
        screens.phone()
        BaresipStandIn.offerIncomingCall("4930999")
        screens.tap("Answer")
        screens.tap("Transfer")
        val vm = screens.vm
        // Waiting on both conditions keeps a test from reading an empty list while the load is
        // still under way.
        screens.app.eventually { vm.state.value.takeIf { !it.transferLoading && it.transferTargets.isNotEmpty() } }
        return vm
    }

    /**
     * first throws if no loaded agent has that name, failing the test there.
     */
    private fun PbxViewModel.agent(name: String) = state.value.transferTargets.first { it.displayName == name }

    // Finds the agent by name and taps the row.
    private fun transferTo(name: String) {
        // Lowercase still matches, since AgentListState.of compares display names ignoring case;
        // onNode expects exactly one editable field.
        screens.ui.onNode(hasSetTextAction()).performTextReplacement(name.lowercase())
        screens.tap(name)
    }

    @Test
    fun aChosenAgentFoundByNameGetsTheCallAndTheReservationIsSubmitted() {
        val vm = onACallWithThePicker()
        screens.ui.onNode(hasSetTextAction()).performTextReplacement("ben")
        screens.shows("Ben Ortiz")
        // "ben" is not in Ada Quinn's name, and her digit-only extension cannot contain it.
        screens.ui.onNodeWithText("Ada Quinn").assertDoesNotExist()
        screens.tap("Cancel")
        screens.tap("Transfer")
        // Ada Quinn must be shown here, so reopening the picker must not keep the "ben" search.
        screens.tap("Ada Quinn")
        val pending = screens.app.eventually { vm.pendingTarget }
        screens.shows("Place call")
        val session = vm.pbxSession!!
        val submitAgain = runCatching {
            runBlocking { TenantPbxApiFactory.create(session.pbxApiUrl).submitTransfer("Bearer " + session.controlToken, pending.reservationId, MobileTransferOperationRequest(pending.transferId)) }
        }.exceptionOrNull()
        // The view model already submitted this reservation, so the PBX refuses a second submit
        // with 409.
        assertEquals(409, (submitAgain as HttpException).code())
    }

    @Test
    fun thePickerRefreshesKeepsItsListOnFailureAndCloses() {
        val vm = onACallWithThePicker()
        assertFalse(vm.agent("Ben Ortiz").selectable)
        val loaded = vm.state.value.transferTargets
        // With the session revoked, the refresh below must fail while the loaded agents stay on
        // screen.
        runBlocking { vm.revokeSession(vm.pbxSession!!, vm.accessToken!!) }
        screens.tap("Refresh")
        screens.shows("Transfer agents could not be loaded")
        assertEquals(loaded, vm.state.value.transferTargets)
        screens.tap("Cancel")
        // The wait ends once the picker is hidden; transferJob must be null at that moment.
        assertEquals(false to null, screens.app.eventually { (vm.state.value.transferPickerVisible to vm.transferJob).takeIf { !it.first } })
    }

    @Test
    fun aTakenAgentOrAFailedTransferSaysWhyInThePickerAndTheCallStaysUp() {
        val vm = onACallWithThePicker()
        val session = vm.pbxSession!!
        val pbx = TenantPbxApiFactory.create(session.pbxApiUrl)
        // The reservation under operation id "held-elsewhere" makes her taken before the row is
        // invoked.
        val held = runBlocking { pbx.prepareTransfer("Bearer " + session.controlToken, MobileTransferPrepareRequest(vm.agent("Ada Quinn").id, "held-elsewhere")) }
        // Her row as the picker showed it before the PBX reserved her elsewhere.
        ViewModelAction(vm, vm.agent("Ada Quinn"), 1).invoke()
        screens.shows("That agent is no longer available")
        // Released with the same operation id, so later tests of this run see her free.
        runBlocking { pbx.cancelTransfer("Bearer " + session.controlToken, held.id, MobileTransferOperationRequest("held-elsewhere")) }
        transferTo("Uma Vance")
        screens.showsInPanel("The transfer to 404 failed")
        assertEquals(true, vm.state.value.onCall)
        val unavailable = HttpException(Response.error<Any>(503, "".toResponseBody()))
        // A 503 maps to its own text rather than the fallback.
        assertEquals("The PBX could not reserve that agent", vm.errorMessage(unavailable, "fallback"))
    }

    @Test
    fun anUnansweredTransferIsCancelledAtThePbxAndSaysSoInThePicker() {
        val vm = onACallWithThePicker()
        transferTo("Noor Lane")
        // The unanswered transfer takes longer than the default 20-second wait, hence 90 seconds.
        screens.showsInPanel("The transfer agent did not answer", 90_000)
        assertEquals(null to true, vm.pendingTarget to vm.state.value.onCall)
        // No assertion follows: only an HttpException from prepareTransfer would fail the test.
        val session = vm.pbxSession!!
        // Noor Lane's reservation was cancelled, so the PBX reserves her again.
        runBlocking { TenantPbxApiFactory.create(session.pbxApiUrl).prepareTransfer("Bearer " + session.controlToken, MobileTransferPrepareRequest(vm.agent("Noor Lane").id, "again")) }
    }
}
