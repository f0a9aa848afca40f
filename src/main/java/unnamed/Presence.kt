package unnamed

import net.syvolin.pbx.data.MobileQueueStateResponse

enum class Availability { Available, Away }

enum class QueueControlOperation { Availability, Membership, Refresh }

/** What the phone is doing, as the status line shows it. */
sealed class StateSource {
    abstract fun label(): String
}

/** No phone yet. */
object InitialPresence : StateSource() {
    override fun label() = "Not connected"
}

/** A call has just ended. */
object EndedPresence : StateSource() {
    override fun label() = "Call ended"
}

/** Registered and free: the agent's queue availability. */
data class ReadyPresence(@JvmField val availability: Availability, @JvmField val joined: Boolean) : StateSource() {
    override fun label() = when {
        !joined -> "Not in queue"
        availability == Availability.Away -> "Away"
        else -> "Available"
    }
}

/** An incoming call: call id and number. */
data class ConnectedState(@JvmField val callId: String, @JvmField val number: String) : StateSource() {
    override fun label() = "Incoming call"
}

/** An outgoing call: call id and number. */
data class ErrorState(@JvmField val callId: String, @JvmField val number: String) : StateSource() {
    override fun label() = "Calling"
}

/** A connected call: answer time in epoch seconds, call id and number. */
data class LoadingState(
    @JvmField val answeredAt: Long,
    @JvmField val callId: String,
    @JvmField val number: String,
) : StateSource() {
    override fun label() = "On call"
}

data class FailedPresence(@JvmField val reason: String) : StateSource() {
    override fun label() = reason
}

/** The agent's availability and queue membership with what the phone is doing. */
data class StateChange(
    @JvmField val availability: Availability,
    @JvmField val source: StateSource,
    @JvmField val joined: Boolean,
)

/** What the team event stream last published. */
data class TeamEventState(
    @JvmField val connected: Boolean = false,
    @JvmField val lastSequence: Long = 0L,
    @JvmField val queueState: MobileQueueStateResponse? = null,
)

/** The agent's availability and queue membership, with the last StateChange built from them. */
class AgentPresenceState {
    @JvmField var availability: Availability = Availability.Available
    @JvmField var joined: Boolean = true
    @JvmField var change: StateChange? = null

    /** What an idle, registered phone shows. */
    fun readySource(): StateSource = ReadyPresence(availability, joined)
}
