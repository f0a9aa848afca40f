package unnamed

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import net.syvolin.pbx.data.MobileTransferOperationRequest
import net.syvolin.pbx.data.MobileTransferPrepareRequest
import net.syvolin.pbx.data.TenantPbxApiFactory

/**
 * Hands the active call to another agent: the PBX reserves the agent, the phone transfers the
 * call to the agent's extension, and the PBX is told the transfer went through.
 */
class MobileTransferJob(
    private val session: ConfigSnapshot,
    private val target: TransferTarget,
    private val transferId: String,
    private val viewModel: PbxViewModel,
    private val callId: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val api = TenantPbxApiFactory.create(session.pbxApiUrl)
        val bearer = "Bearer " + session.controlToken
        val reservation = runCatching { api.prepareTransfer(bearer, MobileTransferPrepareRequest(target.id, transferId)) }
            .getOrElse { error ->
                viewModel.state.update {
                    it.copy(
                        transferLoading = false,
                        transferTargetName = "",
                        transferTargetExtension = "",
                        transferError = viewModel.errorMessage(error, "The transfer could not be prepared"),
                    )
                }
                return
            }
        val pending = TransferCredentialResponse(session.workspaceId, target.extension, callId, transferId, reservation.id)
        viewModel.pendingTarget = pending
        // The other agent has a while to answer; then the transfer is given up.
        viewModel.transferTimeoutJob = viewModel.viewModelScope.launch { viewModel.cancelUnansweredTransfer() }
        val request = TransferRequest(target.extension, callId)
        (SuspendCallContinuation(viewModel, request, null, 1) as suspend CoroutineScope.() -> Unit).invoke(scope)
        if (request.inProgress) {
            runCatching { api.submitTransfer(bearer, reservation.id, MobileTransferOperationRequest(transferId)) }
            pending.finished = true
            viewModel.transferTimeoutJob?.cancel()
        }
    }
}

/** The phone's part of a transfer: the extension the call goes to, and the call. */
class TransferRequest(@JvmField val target: String, @JvmField val callId: String) {
    @JvmField var inProgress = true
}

/** A view-model job that the call code launches: kind 8 gives up the PBX reservation of a failed transfer. */
class ViewModelLambda(private val viewModel: PbxViewModel, private val kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (kind == 8) viewModel.cancelPendingTransfer(false, false)
    }
}
