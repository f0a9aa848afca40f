package unnamed

import android.content.Context
import java.util.UUID
import net.syvolin.pbx.data.CallHistoryStore

/** One call as SipCallService follows it, before it is written to the history. */
data class HistoryEntry(
    @JvmField val entryId: String,
    @JvmField val callId: String,
    @JvmField val remoteNumber: String,
    @JvmField val localIdentity: String,
    @JvmField val displayName: String,
    @JvmField val direction: CallDirection,
    @JvmField val startedAt: Long,
    @JvmField val answeredAt: Long,
)

/**
 * Writes each call to the team's history when it ends: answered calls are completed, unanswered
 * incoming ones missed and unanswered outgoing ones failed. Times are epoch seconds.
 */
class HistoryRecorder(context: Context) {
    private val store = CallHistoryStore(context)

    /** The agent's SIP user, the local side of every call this service places or takes. */
    @JvmField val identity: Lazy<String> = lazy { PhoneSessionManager.sipConfig?.username ?: "" }

    @JvmField var current: HistoryEntry? = null

    fun startEntry(callId: String, number: String, direction: CallDirection, localIdentity: String, startedAt: Long) {
        current = HistoryEntry(UUID.randomUUID().toString(), callId, number, localIdentity, "", direction, startedAt, 0L)
    }

    fun finishEntry(endedAt: Long) {
        val entry = current ?: return
        current = null
        val outcome = when {
            entry.answeredAt > 0L -> CallOutcome.Completed
            entry.direction == CallDirection.Incoming -> CallOutcome.Missed
            else -> CallOutcome.Failed
        }
        store.add(
            CallHistoryEntry(
                id = entry.entryId,
                workspaceId = PhoneSessionManager.config?.workspaceId ?: PhoneSessionManager.activeTeamId ?: "",
                remoteNumber = entry.remoteNumber,
                queueName = PhoneSessionManager.queueName,
                direction = entry.direction,
                outcome = outcome,
                startedAt = entry.startedAt,
                connectedAt = entry.answeredAt,
                endedAt = endedAt,
            ),
        )
    }
}
