package unnamed

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.Velocity as packVelocity
import kotlinx.coroutines.Job as ReceiverJob
import kotlinx.coroutines.channels.Channel

class GestureTracker(logic: ScrollLogic, settings: ScrollSettings, host: ScrollHost) :
    ScrollInputHandler(logic, settings, host) {
    var receiveJob: ReceiverJob? = null
    val channel = Channel<ActionDispatcherSnapshot>(Channel.UNLIMITED)

    suspend fun collectGesture(owner: ScrollLogic, gesture: ActionDispatcherSnapshot) {
        val e = this.config
        var merged = gesture
        val b = gesture.timeMillis
        val a = gesture.offset
        // The offset packs x as float bits in the high 32 bits and y in the low 32 bits.
        e.x.addPoint(Float.fromBits((a shr 32).toInt()), b)
        e.y.addPoint(Float.fromBits((a and 0xffffffffL).toInt()), b)

        // Segments queued since this gesture are merged in, so one scroll covers all of them.
        val reduced = reduceSegments(channel)
        if (reduced != null) {
            val b1 = reduced.timeMillis
            val a1 = reduced.offset
            e.x.addPoint(Float.fromBits((a1 shr 32).toInt()), b1)
            e.y.addPoint(Float.fromBits((a1 and 0xffffffffL).toInt()), b1)
            merged = merged.merge(reduced)
        }

        runScroll { owner.scrollBy(merged) }

        // Float.MAX_VALUE leaves the velocity uncapped.
        val v = packVelocity(e.x.velocity(Float.MAX_VALUE), e.y.velocity(Float.MAX_VALUE))
        context.invoke(FlingVelocity(v))
    }

    fun isDragAllowed(event: InputEvent): Boolean {
        val change = event.changes.firstOrNull()

        var shouldCheckCurrent: Boolean = false

        if (change != null) {
            val m = change.history ?: emptyList()
            for (y in m) {
                // Flipping both packed sign bits negates the x and y components
                val l = y.delta xor -0x7fffffff80000000L
                val j = logic.axisDelta(logic.oriented(l))
                // Points with no movement along the scroll axis are not queued.
                if (j != 0.0f) {
                    // The channel is unlimited, so trySend fails only if the channel is closed.
                    val result = channel.trySend(ActionDispatcherSnapshot(l, y.uptime, false)).isSuccess
                    shouldCheckCurrent = result || shouldCheckCurrent
                }
            }

            val l = change.delta xor -0x7fffffff80000000L
            // Type 12 is queued even when there is no movement along the axis.
            val immediate = event.type == 12
            val j = logic.axisDelta(logic.oriented(l))

            if (j != 0.0f || immediate) {
                val seg = channel.trySend(ActionDispatcherSnapshot(l, change.uptime, immediate)).isSuccess
                shouldCheckCurrent = seg || shouldCheckCurrent
            }
        }

        // True when anything was queued or a scroll is already running.
        return shouldCheckCurrent || running
    }

    companion object {
        fun reduceSegments(channel: Channel<ActionDispatcherSnapshot>): ActionDispatcherSnapshot? {
            // Drains what is already buffered without suspending
            val segments = sequence {
                while (true) {
                    // An empty channel yields null, which ends the sequence.
                    yield(channel.tryReceive().getOrNull() ?: break)
                }
            }

            var result: ActionDispatcherSnapshot? = null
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
        suspend fun scrollBy(delta: ActionDispatcherSnapshot)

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

    class VelocityConfig {
        val x = AxisTracker()
        val y = AxisTracker()
    }

    // Own stand-in for the private MouseWheelScrollingLogic.MouseWheelScrollDelta; merge is its plus.
    data class ActionDispatcherSnapshot(val offset: Long, val timeMillis: Long, val immediate: Boolean) {
        fun merge(other: ActionDispatcherSnapshot) = ActionDispatcherSnapshot(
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

    // Own stand-in for boxing the velocity, which the library does through Velocity's constructor.
    private fun FlingVelocity(velocity: Velocity): Velocity = velocity
}

// Own stand-in for foundation's NonTouchScrollingLogic, which is Kotlin-internal, so app Kotlin
// cannot extend it; a class cannot extend its own nested type.
abstract class ScrollInputHandler(
    val logic: GestureTracker.ScrollLogic,
    settings: GestureTracker.ScrollSettings,
    host: GestureTracker.ScrollHost,
) {
    val config = GestureTracker.VelocityConfig()
    val context: suspend (Velocity) -> Unit = {}
    var running = false

    suspend fun runScroll(block: suspend () -> Unit) = block()
}
