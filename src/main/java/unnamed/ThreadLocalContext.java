package unnamed;

/**
 * Keeps a per-thread saved context and value so resumeWith can put the thread context back after
 * an undispatched resume.
 */
public final class ThreadLocalContext extends ScopedCoroutine {
    public final ThreadLocal threadLocal = new ThreadLocal();
    private volatile boolean threadLocalIsSet;

    public ThreadLocalContext(ExecutionContext context, ContextContinuation continuation) {
        // Adds UndispatchedFlag only when the context does not already carry it.
        super(continuation, context.get(UndispatchedFlag.INSTANCE) == null ? context.plus(UndispatchedFlag.INSTANCE) : context);
        if (!(continuation.context.get(Constants.INTERCEPTOR_KEY) instanceof TaskDispatcher)) {
            // Update followed by an immediate restore leaves the thread unchanged and only
            // captures the current value for later restore.
            Object oldValue = CoreUtils.updateThreadContext(context, null);
            CoreUtils.restoreThreadContext(context, oldValue);
            setThreadLocalValue(context, oldValue);
        }
    }

    /**
     * Returns false only when a value was recorded and has since been cleared on this thread. The
     * thread-local entry is removed in every case.
     */
    public final boolean shouldRestore() {
        boolean cleared = this.threadLocalIsSet && this.threadLocal.get() == null;
        this.threadLocal.remove();
        return !cleared;
    }

    public final void setThreadLocalValue(ExecutionContext context, Object value) {
        this.threadLocalIsSet = true;
        this.threadLocal.set(new ValuePair(context, value));
    }

    @Override
    public final void resumeWith(Object state) {
        // Restores any saved context before switching to the target's context.
        if (this.threadLocalIsSet) {
            ValuePair saved = (ValuePair) this.threadLocal.get();
            if (saved != null) {
                CoreUtils.restoreThreadContext((ExecutionContext) saved.context, saved.value);
            }
            this.threadLocal.remove();
        }
        Object result = Coroutines.toResult(state);
        ResumableTask continuation = this.target;
        ExecutionContext context = continuation.getContext();
        Object oldValue = CoreUtils.updateThreadContext(context, null);
        ThreadLocalContext undispatched = oldValue != CoreUtils.NO_THREAD_ELEMENTS ? ScopeUtils.updateUndispatchedCompletion(continuation, context, oldValue) : null;
        try {
            this.target.resumeWith(result);
        } finally {
            // The thread context is restored after the target runs, even when it throws, unless
            // the undispatched completion reports it was already cleared.
            if (undispatched == null || undispatched.shouldRestore()) {
                CoreUtils.restoreThreadContext(context, oldValue);
            }
        }
    }
}
