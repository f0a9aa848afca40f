package unnamed

import android.content.Context
import kotlinx.coroutines.flow.StateFlow

/**
 * The view model's side of the phone: PhoneSessionManager's flows, the agent's availability and
 * queue, and the commands it hands to the running SipCallService.
 */
class PresenceStore(context: Context) {
    val context: Context = context.applicationContext.also { PhoneSessionManager.instance.setContext(it) }

    /** The available audio routes. */
    val audioRoutes: StateFlow<List<AudioRoute>> = PhoneSessionManager.availableRoutesFlow

    /** The selected audio route. */
    val selectedAudioRoute: StateFlow<AudioRoute> = PhoneSessionManager.audioRouteFlow

    /** Availability, queue membership and what the phone is doing. */
    val stateChanges: StateFlow<StateChange> = PhoneSessionManager.stateChangeFlow

    /** The engine's call state. */
    val callState: StateFlow<CallState> = PhoneSessionManager.lifecycleFlow

    /** The team event stream. */
    val teamEvents: StateFlow<TeamEventState> = PhoneSessionManager.teamEventsFlow

    /** The team of the current (or restored) phone session, and that session. */
    val lastWorkspaceId: String? get() = PhoneSessionManager.config?.workspaceId
    val savedWorkspace: ConfigSnapshot? get() = PhoneSessionManager.config

    /** Brings back the stored phone session, while it is still valid. */
    fun refresh(): RestoredSession? = PhoneSessionManager.instance.restoreSession(context)

    fun setJoined(joined: Boolean) = updateAgent { it.joined = joined }

    fun setAvailability(availability: Availability) = updateAgent { it.availability = availability }

    fun setQueueName(name: String) {
        PhoneSessionManager.queueName = name
    }

    // An idle phone shows the new availability at once; a call keeps its own status.
    private fun updateAgent(change: (AgentPresenceState) -> Unit) {
        val agent = PhoneSessionManager.agentState
        val next = synchronized(agent) {
            change(agent)
            val source = agent.change?.source.let { if (it == null || it is ReadyPresence) agent.readySource() else it }
            StateChange(agent.availability, source, agent.joined).also { agent.change = it }
        }
        PhoneSessionManager.stateChange.value = next
    }

    suspend fun setMuted(muted: Boolean) = command(if (muted) "mute" else "unmute")

    suspend fun sendTone(callId: String, tone: Char) = command("dtmf:$tone")

    /** Hands the active call to another agent's extension; returns when the transfer is done. */
    suspend fun transfer(target: String, callId: String) = command("transfer:$target")

    /** Gives up a transfer under way; the call stays with this agent. */
    suspend fun cancelRemoteTransfer(workspaceId: String, extension: String) = command("cancel-transfer:$extension")

    suspend fun dial(number: String) = command("dial:$number")

    suspend fun selectRoute(route: AudioRoute) = command("route:${route.name}")

    /** Republishes the phone's state, so the status line follows the agent's availability. */
    suspend fun sync() = command("sync")

    suspend fun command(command: String) =
        (PhoneSessionManager.stateHandler ?: error("The phone is not connected")).execute(command)
}
