package unnamed

import kotlinx.coroutines.CoroutineScope
import net.syvolin.pbx.call.SipCallService

// Failures from the engine are ignored.
internal fun SipCallService.engineOnLambda(call: ActiveCall): suspend CoroutineScope.() -> Unit = {
    runCatching {
        // Passes true. engineOffLambda is the same call with false.
        engine.accept(call.state, true)
    }
}

// Failures from the engine are ignored.
internal fun SipCallService.engineOffLambda(call: ActiveCall): suspend CoroutineScope.() -> Unit = {
    runCatching {
        engine.accept(call.state, false)
    }
}
