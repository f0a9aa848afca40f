/*
 * Wraps one call for Android Telecom as a self-managed VoIP connection. Telecom's answer, reject,
 * disconnect, hold, resume and keypad requests go to the running phone service as engine commands
 * keyed by this callId.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.telecom.Connection
import android.telecom.DisconnectCause
import android.telecom.TelecomManager

/**
 * One call as Android Telecom sees it (self-managed, VoIP audio). What Telecom asks of it goes to
 * the phone service as engine commands.
 */
class SyvoLinConnection(
    context: Context,
    private val callId: String,
    remoteNumber: String,
    incoming: Boolean,
) : Connection() {
    init {
        setAddress(Uri.fromParts("tel", remoteNumber, null), TelecomManager.PRESENTATION_ALLOWED)
        setCallerDisplayName(remoteNumber, TelecomManager.PRESENTATION_ALLOWED)
        connectionProperties = PROPERTY_SELF_MANAGED
        connectionCapabilities = CAPABILITY_HOLD or CAPABILITY_SUPPORT_HOLD or CAPABILITY_MUTE
        audioModeIsVoip = true
    }

    override fun onAnswer() = send("answer:$callId")

    override fun onReject() = end(DisconnectCause.REJECTED)

    override fun onDisconnect() = end(DisconnectCause.LOCAL)

    override fun onAbort() = end(DisconnectCause.LOCAL)

    /**
     * The hold is shown at once without waiting for the engine, because send does not report
     * failures.
     */
    override fun onHold() {
        send("hold:$callId")
        setOnHold()
    }

    override fun onUnhold() {
        send("resume:$callId")
        setActive()
    }

    override fun onPlayDtmfTone(c: Char) = send("dtmf:$c")

    private fun end(cause: Int) {
        send("hangup:$callId")
        setDisconnected(DisconnectCause(cause))
        destroy()
        // The two-argument remove drops the registry entry only while callId still maps to this
        // connection.
        ConnectionRegistry.connections.remove(callId, this)
    }

    private fun send(command: String) {
        // Does nothing while no phone service is running.
        PhoneSessionManager.stateHandler?.send(command)
    }
}
