package unnamed

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.job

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
