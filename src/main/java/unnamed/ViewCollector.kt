package unnamed

import android.view.View
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

class ViewCollector(
    val view: View,
    val holder: CoroutineContextHolder,
    val scope: CoroutineScope
) : CoroutineScope {
    // Holds the currently running session
    val sessionRef = AtomicReference<Any?>(null)

    /**
     * Uses the wrapped scope's context, so cancelling that scope also cancels work started here.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    // Runs a session for the request; never returns normally
    suspend fun runSession(request: FlowCollector): Nothing {
        val actionHandler = ActionHandler(0, request, this)
        val sessionBlock = SessionBlock(this, null, 3)
        // Suspends until the block and all its children complete or fail.
        coroutineScope(StateCollector(actionHandler, sessionRef, sessionBlock, null, 12))
    }
}
