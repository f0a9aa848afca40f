package unnamed

/** A team the agent may use: membership id, team name, extension and the assigned queue. */
data class TeamWorkspace(
    @JvmField val id: String,
    @JvmField val name: String,
    @JvmField val extension: String,
    @JvmField val queueName: String,
    @JvmField val queueRef: String,
)

/** Another agent a call can be transferred to. */
data class TransferTarget(
    @JvmField val id: String,
    @JvmField val displayName: String,
    @JvmField val extension: String,
    @JvmField val status: String,
    @JvmField val selectable: Boolean,
)
