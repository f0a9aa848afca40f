package unnamed

import kotlinx.coroutines.CoroutineScope
import net.syvolin.pbx.call.SipCallService

// Failures from the engine are ignored.
internal fun SipCallService.holdLambda(call: ActiveCall): suspend CoroutineScope.() -> Unit = {
    runCatching {
        // Passes true. resumeLambda is the same call with false.
        engine.setHeld(call.callHandle, true)
    }
}

// Failures from the engine are ignored.
internal fun SipCallService.resumeLambda(call: ActiveCall): suspend CoroutineScope.() -> Unit = {
    runCatching {
        engine.setHeld(call.callHandle, false)
    }
}
