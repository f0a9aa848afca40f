package unnamed

/**
 * The engine's call state. SipCallService reacts to each one (audio, history, Telecom) and
 * PhoneSessionManager mirrors it for the UI. "In a call" means incoming, outgoing or active.
 */
sealed class CallState

/** Registered and free for a call. */
object IdleState : CallState()

data class IncomingCall(@JvmField val callId: String, @JvmField val number: String) : CallState()

data class OutgoingCall(@JvmField val callId: String, @JvmField val number: String) : CallState()

/**
 * A connected call. answeredAt is in epoch seconds; callHandle is the engine's handle of the call;
 * callInfo follows a transfer of this call while one is under way.
 */
data class ActiveCall(
    @JvmField val callId: String,
    @JvmField val number: String,
    @JvmField val answeredAt: Long,
    @JvmField val muted: Boolean = false,
    @JvmField val held: Boolean = false,
    @JvmField val callInfo: AgentCallInfo? = null,
    @JvmField val callHandle: Long = 0L,
) : CallState()

/** A call has just ended. */
object EndedState : CallState()

/** No phone: the engine is stopped or not registered. Also the state before any session. */
object ClosedState : CallState()

data class FailedState(@JvmField val reason: String) : CallState()

/** The other leg of a transfer: the number it goes to and how far it got. */
data class AgentCallInfo(@JvmField val number: String?, @JvmField val status: StatusType?)

enum class StatusType { Ringing, Connected, Failed }
