/*
 * Runs one long-lived coroutine for a SipCallService, picked by an integer kind. Kinds 0 to 3
 * collect a flow of engine call state, phone session changes, available audio routes or the
 * selected output, and hand each value to a CallStateSync built for that kind. Any other kind
 * waits three seconds and then checks the call state. While a call is up it only marks a transport
 * refresh as pending; otherwise it resets the SIP transports, or reconnects the restored phone
 * session when a reset is not possible or fails.
 */
package unnamed

import android.util.Log
import com.telravia.baresip.Api
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import net.syvolin.pbx.call.SipCallService

/**
 * Long-running coroutines of [SipCallService]; [run] selects one by its kind.
 */
class SipServiceJob(private val service: SipCallService) {
    suspend fun run(kind: Int) {
        when (kind) {
            JOB_ENGINE_STATE -> {
                val engine = service.engine
                // collectLatest cancels the handler still working on an older value as soon as a
                // newer one arrives, and keeps this call suspended for as long as the flow keeps
                // emitting.
                engine.callState.collectLatest(collector(JOB_ENGINE_STATE))
            }

            JOB_PHONE_SESSIONS -> PhoneSessionManager.stateChangeFlow.collectLatest(collector(JOB_PHONE_SESSIONS))
            JOB_AUDIO_ROUTES -> {
                val audioRoutes = service.audioRoutes
                audioRoutes.availableRoutes.collectLatest(collector(JOB_AUDIO_ROUTES))
            }
            JOB_SELECTED_ROUTE -> {
                val audioRoutes = service.audioRoutes
                audioRoutes.selectedOutput.collectLatest(collector(JOB_SELECTED_ROUTE))
            }
            else -> {
                // The delay is cancellable, so cancelling the job during the wait skips the
                // refresh entirely.
                NetworkHandoff.settle()
                val engine = service.engine
                when (engine.callState.value) {
                    // A call is up: only remember that the transports still need refreshing.
                    is IncomingCall,
                    is OutgoingCall,
                    is ActiveCall -> service.transportRefreshPending = true
                    else -> {
                        // A reset needs a running engine with a nonzero user agent handle;
                        // otherwise the saved session is reconnected directly.
                        if (engine.runner.isRunning && engine.uaHandle != 0L) {
                            runCatching { Api.uag_reset_transp(true, false) }
                                .onFailure {
                                    Log.w(
                                        "NorthwindSip",
                                        "Could not refresh SIP transports after network handoff",
                                        it,
                                    )
                                }
                                .getOrElse {
                                    // Reached only when the reset threw; a null session leaves
                                    // nothing reconnected.
                                    PhoneSessionManager.instance.restoreSession(service.applicationContext)?.let { session ->
                                        service.connectPhone(session, suppressNotification = true)
                                    }
                                }
                        } else {
                            PhoneSessionManager.instance.restoreSession(service.applicationContext)?.let { session ->
                                service.connectPhone(session, suppressNotification = true)
                            }
                        }
                    }
                }
            }
        }
    }

    // CallStateSync handles each value of the flow the job follows.
    @Suppress("UNCHECKED_CAST")
    private fun <T> collector(kind: Int) = CallStateSync(service, null, kind) as suspend (T) -> Unit

    private object NetworkHandoff {
        suspend fun settle() = delay(CONNECT_SETTLE_MILLIS)
    }

    private companion object {
        /**
         * Settle delay for the fallback kind, in milliseconds.
         */
        const val CONNECT_SETTLE_MILLIS = 3_000L

        const val JOB_ENGINE_STATE = 0
        const val JOB_PHONE_SESSIONS = 1
        const val JOB_AUDIO_ROUTES = 2
        const val JOB_SELECTED_ROUTE = 3
    }
}
