/*
 * Checks CallHistoryStore's newest-first order, per-team reads, replacement by id, its size cap
 * and its recovery from unreadable data.
 */
package net.syvolin.pbx.data

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.CallDirection
import unnamed.CallHistoryEntry
import unnamed.CallOutcome

@RunWith(RobolectricTestRunner::class)
class CallHistoryStoreTest {
    private val context = RuntimeEnvironment.getApplication()
    private val store = CallHistoryStore(context)

    /**
     * Builds an outgoing entry whose number follows the id and whose two earlier timestamps are
     * endedAt minus 60 and minus 50, so endedAt decides the order.
     */
    private fun entry(id: String, team: String, endedAt: Long, outcome: CallOutcome = CallOutcome.Completed) =
        CallHistoryEntry(id, team, "+4420$id", "Sales", CallDirection.Outgoing, outcome, endedAt - 60, endedAt - 50, endedAt)

    @Test
    fun entriesReadNewestFirstPerTeamAndAReAddReplacesById() {
        store.add(entry("1", "acme", 100))
        store.add(entry("2", "acme", 300))
        store.add(entry("3", "globex", 200))
        // Re-adding id 1 at 400 replaces the old entry, so it leads 2 (300) and 3 (200), and three
        // entries remain.
        store.add(entry("1", "acme", 400, CallOutcome.Missed))
        assertEquals(listOf("1", "2", "3"), store.read().map { it.id })
        assertEquals(listOf("1", "2"), store.read("acme").map { it.id })
        assertEquals(CallOutcome.Missed, store.read("acme").first().outcome)
        store.clear()
        assertEquals(emptyList<CallHistoryEntry>(), store.read())
    }

    @Test
    fun atMostAHundredAreKeptAndTheOldestAddedIsDropped() {
        // Adds 101 entries with endedAt equal to the id; the cap of 100 drops id 1, which is both
        // the oldest and the first added.
        for (i in 1..101) store.add(entry("$i", "acme", i.toLong()))
        val ids = store.read().map { it.id }
        assertEquals(100, ids.size)
        assertEquals("101", ids.first())
        assertEquals("2", ids.last())
    }

    @Test
    fun aCorruptPayloadReadsAsEmptyAndIsOverwritten() {
        // Writes unparseable text straight into the vault slot that the store reads.
        SessionVault(context).saveCallHistory("not json")
        assertEquals(emptyList<CallHistoryEntry>(), store.read())
        store.add(entry("1", "acme", 100))
        assertEquals(listOf("1"), store.read().map { it.id })
    }
}
