package unnamed

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

internal fun PbxViewModel.dtmfSendLambda(
    callId: String,
    tone: Char
): suspend CoroutineScope.() -> Unit = {
    try {
        // Failures are shown to the user as an error message instead of propagating; a
        // cancellation goes on.
        presenceStore.sendTone(callId, tone)
    } catch (error: Throwable) {
        if (error is CancellationException) throw error
        // A failure with no message gets fixed fallback text.
        state.update { current ->
            current.copy(error = error.message ?: "Could not send keypad tone")
        }
    }
}
