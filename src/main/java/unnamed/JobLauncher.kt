package unnamed

import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.gestures.BringIntoViewSpec
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.job

internal suspend fun JobLauncher(
    node: ContentInViewNode,
    animationState: ZeroAnimator,
    bringIntoViewSpec: BringIntoViewSpec,
    viewportAdjustmentForReverseScroll: Long,
    coroutineScope: CoroutineScope
) {
    val animationJob = coroutineScope.coroutineContext.job
    // Stays null unless this coroutine was cancelled, so the requests are told why only in that
    // case.
    var cancellation: CancellationException? = null
    try {
        try {
            node.isAnimationRunning = true
            node.scrollingLogic.scroll(MutatePriority.Default, {
                launchBlock(animationState, node, bringIntoViewSpec, viewportAdjustmentForReverseScroll, animationJob)
            })
            // Reached only when the dispatched block returns normally.
            node.bringIntoViewRequests.resumeAndRemoveAll()
        } catch (e: CancellationException) {
            cancellation = e
            throw e
        }
    } finally {
        node.isAnimationRunning = false
        node.bringIntoViewRequests.cancelAndRemoveAll(cancellation)
        node.trackingFocusedChild = false
    }
}

// Own stand-ins for foundation's ContentInViewNode (with its ScrollingLogic and request queue) and
// for its private launchAnimation$2$1 lambda: all are Kotlin-internal or private, so app Kotlin
// cannot reach them.
internal abstract class ContentInViewNode {
    var isAnimationRunning = false
    var trackingFocusedChild = false
    abstract val scrollingLogic: ScrollingLogic
    abstract val bringIntoViewRequests: BringIntoViewRequestPriorityQueue

    interface ScrollingLogic {
        suspend fun scroll(priority: MutatePriority, block: suspend () -> Unit)
    }

    interface BringIntoViewRequestPriorityQueue {
        fun resumeAndRemoveAll()

        fun cancelAndRemoveAll(cause: Throwable?)
    }
}

internal fun launchBlock(animationState: ZeroAnimator, node: ContentInViewNode, bringIntoViewSpec: BringIntoViewSpec, viewportAdjustmentForReverseScroll: Long, animationJob: Job): Unit =
    throw UnsupportedOperationException()
