/*
 * Scope coroutine that puts thread-context elements back in place around resuming its continuation
 * uCont. When the continuation's interceptor is absent or is not a CoroutineDispatcher, the
 * constructor records the context and a saved thread-state value in a per-thread slot. afterResume
 * first restores and clears that record, then resumes uCont with uCont's own thread context
 * installed, and puts the previous state back afterward. The UndispatchedFlag element is added to
 * the context only when it is missing.
 */
package unnamed;

import kotlin.Pair;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CompletionStateKt;
import kotlinx.coroutines.CoroutineContextKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.UndispatchedCoroutine;
import kotlinx.coroutines.internal.ScopeCoroutine;
import kotlinx.coroutines.internal.ThreadContextKt;

public final class ThreadLocalContext extends ScopeCoroutine {
    /**
     * Holds a (context, saved value) pair per thread; threadLocalIsSet is volatile so a resume on
     * another thread still sees that a pair was stored.
     */
    public final ThreadLocal threadLocal = new ThreadLocal();
    private volatile boolean threadLocalIsSet;

    public ThreadLocalContext(CoroutineContext context, Continuation continuation) {
        // Adds the flag only when the context lacks it, so a context that already carries one
        // passes through unchanged.
        super(context.get(UndispatchedFlag.INSTANCE) == null ? context.plus(UndispatchedFlag.INSTANCE) : context, continuation);
        if (!(continuation.getContext().get(ContinuationInterceptor.Key) instanceof CoroutineDispatcher)) {
            Object oldValue = ThreadContextKt.updateThreadContext(context, null);
            ThreadContextKt.restoreThreadContext(context, oldValue);
            setThreadLocalValue(context, oldValue);
        }
    }

    /**
     * Returns false only when a pair was stored and this thread's slot is already empty; the slot
     * is removed in every case.
     */
    public final boolean shouldRestore() {
        boolean cleared = this.threadLocalIsSet && this.threadLocal.get() == null;
        this.threadLocal.remove();
        return !cleared;
    }

    public final void setThreadLocalValue(CoroutineContext context, Object value) {
        this.threadLocalIsSet = true;
        this.threadLocal.set(new Pair(context, value));
    }

    @Override
    public final void afterResume(Object state) {
        // Skips the ThreadLocal when nothing was stored; a null pair on this thread leaves nothing
        // to restore here.
        if (this.threadLocalIsSet) {
            Pair saved = (Pair) this.threadLocal.get();
            if (saved != null) {
                ThreadContextKt.restoreThreadContext((CoroutineContext) saved.getFirst(), saved.getSecond());
            }
            this.threadLocal.remove();
        }
        // Converts a completed-exceptionally state into a failure result for uCont.
        Object result = CompletionStateKt.recoverResult(state, this.uCont);
        Continuation continuation = this.uCont;
        CoroutineContext context = continuation.getContext();
        Object oldValue = ThreadContextKt.updateThreadContext(context, null);
        // With thread elements present, updateUndispatchedCompletion may return an undispatched
        // coroutine that takes over the restore; otherwise this stays null.
        UndispatchedCoroutine undispatched = oldValue != ThreadContextKt.NO_THREAD_ELEMENTS ? CoroutineContextKt.updateUndispatchedCompletion(continuation, context, oldValue) : null;
        try {
            this.uCont.resumeWith(result);
        } finally {
            // Puts the saved state back unless the undispatched coroutine reports that it will
            // restore it later.
            if (undispatched == null || undispatched.clearThreadContext()) {
                ThreadContextKt.restoreThreadContext(context, oldValue);
            }
        }
    }

    // Own stand-in for kotlinx.coroutines' package-private UndispatchedMarker: a context element
    // that is its own key.
    static final class UndispatchedFlag implements CoroutineContext.Element, CoroutineContext.Key {
        /**
         * Acts as its own key, so context.get(INSTANCE) finds this element.
         */
        static final UndispatchedFlag INSTANCE = new UndispatchedFlag();

        public CoroutineContext.Key getKey() {
            return this;
        }

        public CoroutineContext.Element get(CoroutineContext.Key key) {
            return CoroutineContext.Element.DefaultImpls.get(this, key);
        }

        public Object fold(Object initial, Function2 operation) {
            return CoroutineContext.Element.DefaultImpls.fold(this, initial, operation);
        }

        public CoroutineContext minusKey(CoroutineContext.Key key) {
            return CoroutineContext.Element.DefaultImpls.minusKey(this, key);
        }

        public CoroutineContext plus(CoroutineContext context) {
            return CoroutineContext.Element.DefaultImpls.plus(this, context);
        }
    }
}
