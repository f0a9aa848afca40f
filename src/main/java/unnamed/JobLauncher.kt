package unnamed

import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.MutatePriority as Dispatch
import androidx.compose.foundation.gestures.BringIntoViewSpec as Request
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.job
import unnamed.ZeroAnimator as StateHolder

internal suspend fun JobLauncher(
    registry: DeviceRegistry,
    runnable: StateHolder,
    request: Request,
    time: Long,
    coroutineScope: CoroutineScope
) {
    val job = coroutineScope.coroutineContext.job
    // Stays null unless this coroutine was cancelled, so the watcher is told why only in that
    // case.
    var cancellation: CancellationException? = null
    try {
        try {
            registry.running = true
            registry.dispatcher.run(Dispatch.Default, {
                launchBlock(runnable, registry, request, time, job)
            })
            // Reached only when the dispatched block returns normally.
            registry.watcher.close()
        } catch (e: CancellationException) {
            cancellation = e
            throw e
        }
    } finally {
        registry.running = false
        registry.watcher.cancel(cancellation)
        registry.active = false
    }
}

// Own stand-ins for foundation's ContentInViewNode (with its ScrollingLogic and request queue) and
// for its private launchAnimation$2$1 lambda: all are Kotlin-internal or private, so app Kotlin
// cannot reach them.
internal abstract class DeviceRegistry {
    var running = false
    var active = false
    abstract val dispatcher: Dispatcher
    abstract val watcher: Watcher

    interface Dispatcher {
        suspend fun run(priority: MutatePriority, block: suspend () -> Unit)
    }

    interface Watcher {
        fun close()

        fun cancel(cause: Throwable?)
    }
}

internal fun launchBlock(runnable: StateHolder, registry: DeviceRegistry, request: Request, time: Long, job: Job): Unit =
    throw UnsupportedOperationException()
