/*
 * Keeps a capped call history as one JSON array string in SessionVault, newest entry first. add()
 * reads the current list, drops any entry with the same id, puts the new entry in front and writes
 * back at most 100 entries. read() parses the stored entries, filters them by workspace and sorts
 * them by end time. All three public methods synchronize on the store instance.
 */
package net.syvolin.pbx.data

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject
import unnamed.CallDirection
import unnamed.CallHistoryEntry
import unnamed.CallOutcome

internal class CallHistoryStore(context: Context) {
    private val vault = SessionVault(context.applicationContext)

    @Synchronized
    fun add(entry: CallHistoryEntry) {
        // Re-adding an id replaces the old entry. With 100 entries stored, a new id drops the
        // entry with the earliest endedAt, because read() returns entries with the latest endedAt
        // first.
        val entries = buildList {
            add(entry)
            addAll(read().filterNot { it.id == entry.id })
        }.take(MAX_ENTRIES)
        vault.saveCallHistory(JSONArray(entries.map(::encode)).toString())
    }

    @Synchronized
    fun read(workspaceId: String? = null): List<CallHistoryEntry> =
        readCallHistory(vault)
            .mapNotNull(::decode)
            .filter { workspaceId.isNullOrBlank() || it.workspaceId == workspaceId }
            .sortedByDescending { it.endedAt }

    @Synchronized
    fun clear() {
        vault.clearCallHistory()
    }

    /**
     * A missing required key or an unknown enum name makes the entry null. read() then skips it,
     * and the next add() does not write it back.
     */
    private fun decode(value: JSONObject): CallHistoryEntry? =
        runCatching {
            CallHistoryEntry(
                id = value.getString("id"),
                workspaceId = value.getString("workspace_id"),
                remoteNumber = value.getString("remote_number"),
                queueName = value.optString("queue_name"),
                direction = CallDirection.valueOf(value.getString("direction")),
                outcome = CallOutcome.valueOf(value.getString("outcome")),
                startedAt = value.getLong("started_at"),
                connectedAt = value.optLong("connected_at"),
                endedAt = value.getLong("ended_at"),
            )
        }.getOrNull()

    private fun encode(entry: CallHistoryEntry): JSONObject =
        JSONObject()
            .put("id", entry.id)
            .put("workspace_id", entry.workspaceId)
            .put("remote_number", entry.remoteNumber)
            .put("queue_name", entry.queueName)
            .put("direction", entry.direction.name)
            .put("outcome", entry.outcome.name)
            .put("started_at", entry.startedAt)
            .put("connected_at", entry.connectedAt)
            .put("ended_at", entry.endedAt)

    private fun readCallHistory(vault: SessionVault): List<JSONObject> {
        // A missing or unparsable payload reads as an empty history.
        val raw = vault.readCallHistoryPayload() ?: return emptyList()
        return runCatching {
            val array = JSONArray(raw)
            List(array.length()) { array.getJSONObject(it) }
        }.getOrDefault(emptyList())
    }

    private companion object {
        private const val MAX_ENTRIES = 100
    }
}
