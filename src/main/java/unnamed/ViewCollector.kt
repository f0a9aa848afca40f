/*
 * Starts a text input session for a view as a coroutine scope that borrows the context of the
 * scope passed in. startInputMethod builds an initializer and a session body, then runs a
 * CancellingPreviousSession block inside coroutineScope, handing it the shared sessionRef holder.
 */
package unnamed

import android.view.View
import androidx.compose.ui.platform.PlatformTextInputMethodRequest
import androidx.compose.ui.text.input.TextInputService
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

class ViewCollector(
    val view: View,
    val textInputService: TextInputService,
    val scope: CoroutineScope
) : CoroutineScope {
    // Holds the currently running session
    val sessionRef = AtomicReference<Any?>(null)

    /**
     * Delegating to the given scope means coroutines started on this collector share that scope's
     * Job and dispatcher, and are cancelled with it.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    // Runs a session for the request; never returns normally
    suspend fun startInputMethod(request: PlatformTextInputMethodRequest): Nothing {
        val sessionInitializer = SessionInitializer(0, request, this)
        val sessionBody = SessionBody(this, null, 3)
        // Because the block's return type is Nothing, coroutineScope can finish only by throwing,
        // which matches the declared return type.
        coroutineScope(CancellingPreviousSession(sessionInitializer, sessionRef, sessionBody, null, 12))
    }

    // Own stand-ins for the package-private lambdas of AndroidPlatformTextInputSession
    // (startInputMethod$2 and $3) and SessionMutex (withSessionCancellingPrevious$2).
    private class SessionInitializer(kind: Int, request: PlatformTextInputMethodRequest, owner: ViewCollector)

    private class SessionBody(owner: ViewCollector, completion: Continuation<*>?, arity: Int)

    /**
     * The constructor parameters are not declared as properties, so invoke has no access to them.
     */
    private class CancellingPreviousSession(
        initializer: SessionInitializer,
        sessionRef: AtomicReference<Any?>,
        block: SessionBody,
        completion: Continuation<*>?,
        flags: Int,
    ) : suspend (CoroutineScope) -> Nothing {
        override suspend fun invoke(scope: CoroutineScope): Nothing = throw UnsupportedOperationException()
    }
}
