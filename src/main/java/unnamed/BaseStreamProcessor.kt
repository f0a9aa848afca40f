/*
 * Runs a subclass's processing step inside a coroutine scope and sets the running flag for the
 * duration of that step. The running flag is set before the step and cleared after it.
 * runListeners fires a group's listeners one at a time, in list order.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

abstract class BaseStreamProcessor(
    val config: StreamConfig,
    val context: CoroutineFunction,
    var handler: StreamHandler,
) {
    private val queue = EventQueue(7)
    private var running = false

    suspend fun run(source: CoroutineFunction) {
        running = true
        // coroutineScope waits until every child launched in process has finished, so running goes
        // false only after all of that work is done.
        coroutineScope {
            process(source)
        }
        running = false
    }

    protected abstract suspend fun CoroutineScope.process(source: CoroutineFunction)

    companion object {

        fun runListeners(holder: ListenerGroup) {
            val listeners = holder.listeners
            for (index in 0 until listeners.size) {
                listeners[index].fire()
            }
        }
    }

    // Own stand-ins, not library classes: each holds only what this file uses.
    interface StreamConfig

    interface CoroutineFunction

    interface StreamHandler

    class EventQueue(kind: Int)

    interface ListenerGroup {
        val listeners: List<Listener>

        interface Listener {
            fun fire()
        }
    }
}
