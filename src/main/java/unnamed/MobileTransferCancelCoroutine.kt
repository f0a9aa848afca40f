package unnamed

import kotlinx.coroutines.flow.update
import net.syvolin.pbx.data.MobileTransferOperationRequest
import net.syvolin.pbx.data.TenantPbxApiFactory

internal suspend fun cancelMobileTransfer(
    remoteCancel: Boolean,
    viewModel: PbxViewModel,
    transfer: TransferCredentialResponse,
    config: ConfigSnapshot,
    agentMissing: Boolean,
) {
    // Failures of either cancel step are ignored; local state is reset regardless.
    if (remoteCancel) {
        runCatching { viewModel.presenceStore.cancelRemoteTransfer(transfer.workspaceId, transfer.extension) }
    }

    runCatching {
        // The PBX cancel is always attempted, even when the remote cancel was skipped or failed.
        TenantPbxApiFactory.create(config.pbxApiUrl)
            .cancelTransfer(
                bearer = "Bearer ${config.controlToken}",
                reservationId = transfer.reservationId,
                body = MobileTransferOperationRequest(transfer.transferId),
            )
    }
    viewModel.pendingTarget = null
    viewModel.cancellingTransfer = false
    // Clears every transfer field; error is replaced only when the agent went missing, otherwise
    // the earlier error is kept.
    viewModel.state.update {
        it.copy(
            transferLoading = false,
            transferTargetName = "",
            transferTargetExtension = "",
            consultationPhase = "",
            consultationCallId = "",
            error = if (agentMissing) {
                "The transfer agent did not answer"
            } else {
                it.error
            },
        )
    }
}

/**
 * A transfer under way: the team and the target's extension, the call, the operation id sent to
 * the PBX and the reservation it made. finished is set once the PBX has taken the transfer.
 */
class TransferCredentialResponse(
    @JvmField val workspaceId: String,
    @JvmField val extension: String,
    @JvmField val callId: String,
    @JvmField val transferId: String,
    @JvmField val reservationId: String,
) {
    @JvmField @Volatile var finished = false
}
