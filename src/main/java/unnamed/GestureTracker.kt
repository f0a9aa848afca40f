package unnamed

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Velocity
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel

class GestureTracker(logic: ScrollLogic, settings: ScrollSettings, host: ScrollHost) :
    ScrollInputHandler(logic, settings, host) {
    var receiveJob: Job? = null
    val channel = Channel<MouseWheelScrollDelta>(Channel.UNLIMITED)

    suspend fun collectGesture(scrollLogic: ScrollLogic, gesture: MouseWheelScrollDelta) {
        val trackers = this.velocityTrackers
        var merged = gesture
        val timeMillis = gesture.timeMillis
        val offset = gesture.offset
        // The offset packs x as float bits in the high 32 bits and y in the low 32 bits.
        trackers.x.addPoint(Float.fromBits((offset shr 32).toInt()), timeMillis)
        trackers.y.addPoint(Float.fromBits((offset and 0xffffffffL).toInt()), timeMillis)

        // Segments queued since this gesture are merged in, so one scroll covers all of them.
        val reduced = reduceSegments(channel)
        if (reduced != null) {
            val reducedTimeMillis = reduced.timeMillis
            val reducedOffset = reduced.offset
            trackers.x.addPoint(Float.fromBits((reducedOffset shr 32).toInt()), reducedTimeMillis)
            trackers.y.addPoint(Float.fromBits((reducedOffset and 0xffffffffL).toInt()), reducedTimeMillis)
            merged = merged.merge(reduced)
        }

        runScroll { scrollLogic.scrollBy(merged) }

        // Float.MAX_VALUE leaves the velocity uncapped.
        val velocity = Velocity(trackers.x.velocity(Float.MAX_VALUE), trackers.y.velocity(Float.MAX_VALUE))
        context.invoke(velocity)
    }

    fun isDragAllowed(event: InputEvent): Boolean {
        val change = event.changes.firstOrNull()

        var queued: Boolean = false

        if (change != null) {
            val history = change.history ?: emptyList()
            for (historical in history) {
                // Flipping both packed sign bits negates the x and y components
                val delta = historical.delta xor -0x7fffffff80000000L
                val axisDelta = logic.axisDelta(logic.oriented(delta))
                // Points with no movement along the scroll axis are not queued.
                if (axisDelta != 0.0f) {
                    // The channel is unlimited, so trySend fails only if the channel is closed.
                    val sent = channel.trySend(MouseWheelScrollDelta(delta, historical.uptime, false)).isSuccess
                    queued = sent || queued
                }
            }

            val delta = change.delta xor -0x7fffffff80000000L
            // Type 12 is queued even when there is no movement along the axis.
            val immediate = event.type == 12
            val axisDelta = logic.axisDelta(logic.oriented(delta))

            if (axisDelta != 0.0f || immediate) {
                val sent = channel.trySend(MouseWheelScrollDelta(delta, change.uptime, immediate)).isSuccess
                queued = sent || queued
            }
        }

        // True when anything was queued or a scroll is already running.
        return queued || running
    }

    companion object {
        fun reduceSegments(channel: Channel<MouseWheelScrollDelta>): MouseWheelScrollDelta? {
            // Drains what is already buffered without suspending
            val segments = sequence {
                while (true) {
                    // An empty channel yields null, which ends the sequence.
                    yield(channel.tryReceive().getOrNull() ?: break)
                }
            }

            var result: MouseWheelScrollDelta? = null
            for (item in segments) {
                // Returns null when nothing was buffered; otherwise items merge in arrival order.
                result = if (result == null) {
                    item
                } else {
                    result.merge(item)
                }
            }
            return result
        }
    }

    // Own stand-ins for foundation's ScrollingLogic, ScrollConfig and density holder, which are
    // Kotlin-internal (or take value-class arguments), so app Kotlin cannot use them.
    interface ScrollLogic {
        suspend fun scrollBy(delta: MouseWheelScrollDelta)

        fun oriented(delta: Long): Long

        fun axisDelta(delta: Long): Float
    }

    class ScrollSettings

    class ScrollHost

    // Own stand-in for the velocity trackers of NonTouchScrollingLogic (internal).
    class AxisTracker {
        fun addPoint(value: Float, timeMillis: Long) {}

        fun velocity(maximumVelocity: Float): Float = 0f
    }

    class VelocityTrackers {
        val x = AxisTracker()
        val y = AxisTracker()
    }

    // Own stand-in for the private MouseWheelScrollingLogic.MouseWheelScrollDelta; merge is its plus.
    data class MouseWheelScrollDelta(val offset: Long, val timeMillis: Long, val immediate: Boolean) {
        fun merge(other: MouseWheelScrollDelta) = MouseWheelScrollDelta(
            (Offset(offset) + Offset(other.offset)).packedValue,
            maxOf(timeMillis, other.timeMillis),
            immediate || other.immediate,
        )
    }

    // Own stand-in for the pointer event this version reads: its historical scroll deltas and
    // event type are not in ui 1.11's PointerEvent.
    class InputEvent(val changes: List<Change>, val type: Int) {
        class Change(val delta: Long, val uptime: Long, val history: List<Change>?)
    }
}

// Own stand-in for foundation's NonTouchScrollingLogic, which is Kotlin-internal, so app Kotlin
// cannot extend it; a class cannot extend its own nested type.
abstract class ScrollInputHandler(
    val logic: GestureTracker.ScrollLogic,
    settings: GestureTracker.ScrollSettings,
    host: GestureTracker.ScrollHost,
) {
    val velocityTrackers = GestureTracker.VelocityTrackers()
    val context: suspend (Velocity) -> Unit = {}
    var running = false

    suspend fun runScroll(block: suspend () -> Unit) = block()
}
