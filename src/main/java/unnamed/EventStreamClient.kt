/*
 * Keeps a team event state in sync with an HTTPS service. streamWithRetry loads a snapshot
 * whenever no sequence is known. It then follows a server-sent event stream from the last sequence
 * and reconnects after failures with capped exponential backoff plus jitter. renewSession posts a
 * renewal every minute and passes the new expiry, in epoch seconds, to onExpiryRenewed. Each state
 * change goes to the TeamEventSink as a TeamEventState. Each open connection is held in a volatile
 * field and cleared in finally, but only if that field still refers to it.
 */
package unnamed

import com.google.gson.Gson
import java.io.StringReader
import java.net.HttpURLConnection
import java.net.URL
import java.time.OffsetDateTime
import kotlin.random.Random
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import net.syvolin.pbx.data.MobileEventEnvelope
import net.syvolin.pbx.data.MobileEventSnapshotResponse
import net.syvolin.pbx.data.MobileQueueStateResponse
import net.syvolin.pbx.data.MobileSessionRenewResponse

internal class EventStreamClient(
    baseUrl: String,
    private val accessToken: String,
    private val eventBus: TeamEventSink,
    private val onExpiryRenewed: (Long) -> Unit
) {
    /**
     * Paths are appended directly to this value, so a trailing slash would otherwise produce a
     * double slash before "v1".
     */
    private val baseUrl = baseUrl.trimEnd('/')
    private val jsonMapper = Gson()
    // The loops block on HTTP reads, so they run on the I/O dispatcher.
    @JvmField val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @JvmField var streamJob: Job? = null
    /**
     * Zero means no known position: the next attempt fetches a snapshot first, and a reset or a
     * sequence gap sets this back to zero.
     */
    private var lastSequence: Long = 0
    private var queueState: MobileQueueStateResponse? = null
    @JvmField @Volatile var eventConnection: HttpURLConnection? = null
    @JvmField @Volatile var renewConnection: HttpURLConnection? = null

    init {
        // The URL constructor rejects a malformed base URL, and require rejects any scheme other
        // than https, so a client can't be built for plain HTTP.
        require(URL(this.baseUrl).protocol == "https") { "The team event service must use HTTPS" }
    }

    suspend fun streamWithRetry() {
        var reconnectAttempt = 0
        while (currentCoroutineContext().isActive) {
            try {
                if (lastSequence == 0L) {
                    fetchSnapshot()
                }
                streamEvents()
                // A stream that ends without an exception resets the backoff, and the loop
                // reconnects at once.
                reconnectAttempt = 0
            } catch (cancellation: CancellationException) {
                // Cancellation is rethrown so that cancelling the scope ends the loop instead of
                // being retried like a network failure.
                throw cancellation
            } catch (_: Exception) {
                publishState(connected = false)
                // The shift is capped at 5, giving 1000, 2000, 4000, 8000 and 16000 ms, then 32000
                // ms, which is cut to 30000. Jitter is a third of the backoff plus one, at most
                // 1000 ms; for example 1000 gives 334, and nextLong adds a value from 0 to one
                // less than that.
                val backoffMillis = minOf(30_000L, 1_000L shl minOf(reconnectAttempt, 5))
                val jitterMillis = minOf(1_000L, backoffMillis / 3 + 1)
                delay(backoffMillis + Random.nextLong(jitterMillis))
                reconnectAttempt++
            }
        }
    }

    suspend fun renewSession() {
        while (currentCoroutineContext().isActive) {
            try {
                renew()
            } catch (cancellation: CancellationException) {
                throw cancellation
            } catch (_: Exception) {
                // A failed renewal is retried after the next delay.
            }
            // The delay comes after each attempt, so the first renewal runs immediately.
            delay(60_000L)
        }
    }

    private fun renew() {
        val connection = openConnection("/v1/mobile/session/renew", 15_000).apply {
            requestMethod = "POST"
            doOutput = true
            // An empty fixed-length body sends Content-Length 0, and opening and closing
            // outputStream below sends the request.
            setFixedLengthStreamingMode(0)
        }
        renewConnection = connection
        try {
            connection.outputStream.use { }
            connection.checkResponseCode()
            val response = connection.inputStream.bufferedReader().use {
                jsonMapper.fromJson(
                    it,
                    MobileSessionRenewResponse::class.java
                )
            }
            // The renewed expiry reaches the phone session.
            onExpiryRenewed(parseExpiresAt(response.expires_at))
        } finally {
            connection.disconnect()
            if (renewConnection === connection) renewConnection = null
        }
    }

    private fun fetchSnapshot() {
        val connection = openConnection("/v1/mobile/event-snapshot", 15_000)
        eventConnection = connection
        try {
            connection.checkResponseCode()
            val snapshot = connection.inputStream.bufferedReader().use { input ->
                jsonMapper.fromJson(
                    input,
                    MobileEventSnapshotResponse::class.java
                )
            }
            // The snapshot's sequence becomes the after= position of the next stream request. Its
            // queue state is published as disconnected until the stream opens.
            lastSequence = snapshot.sequence
            queueState = snapshot.queue_state
            publishState(connected = false)
        } finally {
            connection.disconnect()
            if (eventConnection === connection) eventConnection = null
        }
    }

    private fun openConnection(path: String, readTimeoutMillis: Int): HttpURLConnection {
        return (URL("$baseUrl$path").openConnection() as HttpURLConnection).apply {
            requestMethod = "GET"
            connectTimeout = 10_000
            readTimeout = readTimeoutMillis
            useCaches = false
            setRequestProperty("Authorization", "Bearer $accessToken")
            setRequestProperty("Accept", "text/event-stream, application/json")
        }
    }

    private fun HttpURLConnection.checkResponseCode() {
        val status = responseCode
        // Any non-2xx status throws IllegalStateException, which the loop's catch treats as a
        // failure and backs off.
        if (status !in 200..299) {
            error("Team event service returned HTTP $status")
        }
    }

    private fun publishState(connected: Boolean) {
        eventBus.publish(TeamEventState(connected, lastSequence, queueState))
    }

    private suspend fun streamEvents() {
        // If nothing arrives for 45 s, readLine fails with a socket timeout and the retry loop
        // reconnects; comment lines count as traffic.
        val connection = openConnection("/v1/mobile/events?after=$lastSequence", 45_000)
        eventConnection = connection
        try {
            connection.checkResponseCode()
            publishState(connected = true)
            connection.inputStream.bufferedReader().use { input ->
                // Server-sent events: a blank line ends an event, lines starting with ':' are comments.
                var eventId: Long? = null
                val data = StringBuilder()
                while (currentCoroutineContext().isActive) {
                    // A null line means the server closed the stream, so this call returns
                    // normally.
                    val line = input.readLine() ?: break
                    if (line.isEmpty()) {
                        if (data.isNotEmpty()) {
                            val envelope = jsonMapper.fromJson(
                                StringReader(data.toString()),
                                MobileEventEnvelope::class.java
                            )
                            // A reset or a gap in the sequence forces a fresh snapshot on the next attempt.
                            if (envelope.type == "gateway.reset") {
                                lastSequence = 0
                                throw StreamResyncException()
                            }
                            // A numeric id field takes precedence over the envelope's own
                            // sequence.
                            val sequence = eventId ?: envelope.sequence
                            // With lastSequence at 41, event 42 is accepted, 41 or lower is
                            // ignored as a repeat, and 44 forces a resync.
                            if (sequence > lastSequence) {
                                if (lastSequence > 0 && sequence != lastSequence + 1) {
                                    lastSequence = 0
                                    throw StreamResyncException()
                                }
                                lastSequence = sequence
                                if (envelope.type == "agent.queue_state" && envelope.queue_state != null) {
                                    queueState = envelope.queue_state
                                }
                                publishState(connected = true)
                            }
                            // The buffer is cleared even for ignored repeats, so their data never
                            // joins the next event.
                            data.clear()
                            eventId = null
                        }
                    } else if (!line.startsWith(":")) {
                        when {
                            line.startsWith("id:") -> eventId = line.substringAfter(':').trim().toLongOrNull()
                            line.startsWith("data:") -> {
                                // Several data lines in one event are joined with newlines before
                                // parsing.
                                if (data.isNotEmpty()) data.append('\n')
                                data.append(line.substringAfter(':').trimStart())
                            }
                        }
                    }
                }
            }
        } finally {
            connection.disconnect()
            if (eventConnection === connection) eventConnection = null
            // Disconnected is published whether the stream ended, failed or was cancelled.
            publishState(connected = false)
        }
    }

}

/** Where the client publishes the stream's state. */
fun interface TeamEventSink {
    fun publish(state: TeamEventState)
}

/** A gap or a reset in the event sequence: the stream starts again from a snapshot. */
internal class StreamResyncException : Exception()

/** Runs one of the client's loops: kind 0 the event stream, any other the session renewal. */
internal class ClientTask(private val client: EventStreamClient, private val kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        if (kind == 0) client.streamWithRetry() else client.renewSession()
}

/** An ISO-8601 time with an offset, in epoch seconds. */
fun parseExpiresAt(value: String): Long = OffsetDateTime.parse(value).toEpochSecond()
