package unnamed

import kotlinx.coroutines.flow.update
import net.syvolin.pbx.data.MobileTransferOperationRequest
import net.syvolin.pbx.data.TenantPbxApiFactory

private suspend fun cancelMobileTransfer(
    remoteCancel: Boolean,
    viewModel: PbxViewModel,
    transfer: TransferCredentialResponse,
    config: SavedAgentConfig,
    agentMissing: Boolean,
) {
    // Failures of either cancel step are ignored; local state is reset regardless.
    if (remoteCancel) {
        runCatching { viewModel.presenceStore.cancelRemoteTransfer(transfer.workspaceId, transfer.extension) }
    }

    runCatching {
        // The PBX cancel is always attempted, even when the remote cancel was skipped or failed.
        TenantPbxApiFactory.create(config.baseUrl)
            .cancelTransfer(
                bearer = "Bearer ${config.accessToken}",
                callId = transfer.callId,
                body = MobileTransferOperationRequest(transfer.transferId),
            )
    }
    viewModel.pendingTarget = null
    viewModel.connecting = false
    // Clears every transfer field; error is replaced only when the agent went missing, otherwise
    // the earlier error is kept.
    viewModel.state.update {
        it.copy(
            transferInProgress = false,
            transferTargetName = "",
            transferTargetNumber = "",
            transferStatus = "",
            transferDigits = "",
            error = if (agentMissing) {
                "The transfer agent did not answer"
            } else {
                it.error
            },
        )
    }
}
