package unnamed

import kotlinx.coroutines.runBlocking
import net.syvolin.pbx.data.MobileTransferOperationRequest
import net.syvolin.pbx.data.MobileTransferPrepareRequest
import net.syvolin.pbx.data.TenantPbxApiFactory
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import retrofit2.Response
import stubs.BaresipStandIn

/** Handing a call to another agent, through the view model, the PBX stand-in and the engine. */
@RunWith(RobolectricTestRunner::class)
class TransferJobsTest {
    @get:Rule val rule = AppRule()

    // A phone on a call with the transfer picker open and its agents loaded.
    private fun onACallWithThePicker(): PbxViewModel {
        val (vm, _) = rule.readyPhone()
        BaresipStandIn.offerIncomingCall("4930999")
        rule.eventually { vm.state.value.takeIf { it.incomingCall } }
        vm.sendCallAction(CallAction.Answer)
        rule.eventually { vm.state.value.takeIf { it.onCall } }
        vm.openTransferPicker()
        assertEquals(true, vm.state.value.transferLoading)
        rule.eventually { vm.state.value.takeIf { !it.transferLoading && it.transferTargets.isNotEmpty() } }
        return vm
    }

    private fun PbxViewModel.agent(name: String) = state.value.transferTargets.first { it.displayName == name }

    private fun PbxViewModel.transferTo(name: String) = ViewModelAction(this, agent(name), 1).invoke()

    @Test
    fun thePickerLoadsRefreshesKeepsItsListOnFailureAndCloses() {
        val vm = onACallWithThePicker()
        assertFalse(vm.agent("Ben Ortiz").selectable)
        val loaded = vm.state.value.transferTargets
        runBlocking { vm.revokeSession(vm.pbxSession!!, vm.accessToken!!) }
        vm.refreshTransferPicker()
        val failed = rule.eventually { vm.state.value.takeIf { it.transferError != null } }
        assertEquals("Transfer agents could not be loaded" to loaded, failed.transferError to failed.transferTargets)
        vm.closeTransferPicker()
        assertEquals(false to null, vm.state.value.transferPickerVisible to vm.transferJob)
    }

    @Test
    fun aChosenAgentGetsTheCallAndTheReservationIsSubmitted() {
        val vm = onACallWithThePicker()
        vm.transferTo("Ada Quinn")
        assertEquals("Ada Quinn" to "1001", vm.state.value.transferTargetName to vm.state.value.transferTargetExtension)
        val pending = rule.eventually { vm.pendingTarget }
        val done = rule.eventually { vm.state.value.takeIf { it.phoneReady && !it.transferLoading } }
        assertNull(done.error)
        val session = vm.pbxSession!!
        val submitAgain = runCatching {
            runBlocking { TenantPbxApiFactory.create(session.pbxApiUrl).submitTransfer("Bearer " + session.controlToken, pending.reservationId, MobileTransferOperationRequest(pending.transferId)) }
        }.exceptionOrNull()
        assertEquals(409, (submitAgain as HttpException).code())
    }

    @Test
    fun aTakenAgentOrAFailedTransferSaysWhyAndTheCallStaysUp() {
        val vm = onACallWithThePicker()
        val session = vm.pbxSession!!
        val pbx = TenantPbxApiFactory.create(session.pbxApiUrl)
        val held = runBlocking { pbx.prepareTransfer("Bearer " + session.controlToken, MobileTransferPrepareRequest(vm.agent("Ada Quinn").id, "held-elsewhere")) }
        vm.transferTo("Ada Quinn")
        assertEquals("That agent is no longer available", rule.eventually { vm.state.value.transferError })
        runBlocking { pbx.cancelTransfer("Bearer " + session.controlToken, held.id, MobileTransferOperationRequest("held-elsewhere")) }
        vm.transferTo("Uma Vance")
        assertEquals("The transfer to 404 failed", rule.eventually { vm.state.value.error?.takeIf { vm.pendingTarget == null } })
        assertEquals(true, vm.state.value.onCall)
        val unavailable = HttpException(Response.error<Any>(503, "".toResponseBody()))
        assertEquals("The PBX could not reserve that agent", vm.errorMessage(unavailable, "fallback"))
    }

    @Test
    fun aCancelledOrUnansweredTransferIsCancelledAtThePbxAndReset() {
        val vm = onACallWithThePicker()
        vm.transferTo("Noor Lane")
        rule.eventually { vm.pendingTarget?.takeIf { vm.state.value.consultationPhase == "ringing" } }
        vm.cancelTransfer()
        val reset = rule.eventually { vm.state.value.takeIf { vm.pendingTarget == null && !it.transferLoading } }
        assertEquals("" to true, reset.transferTargetName to reset.onCall)
        rule.eventually { vm.agent("Noor Lane").takeIf { it.selectable } }
        vm.transferTo("Noor Lane")
        assertEquals("The transfer agent did not answer", rule.eventually(90_000) { vm.state.value.error?.takeIf { vm.pendingTarget == null } })
    }
}
