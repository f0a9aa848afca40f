package unnamed

enum class CallDirection { Incoming, Outgoing }

/** Names are stored in the history payload, so they stay as they are. */
enum class CallOutcome { Completed, Missed, Failed }

data class CallHistoryEntry(
    val id: String,
    val workspaceId: String,
    val remoteNumber: String,
    val queueName: String,
    val direction: CallDirection,
    val outcome: CallOutcome,
    val startedAt: Long,
    val connectedAt: Long,
    val endedAt: Long,
)
