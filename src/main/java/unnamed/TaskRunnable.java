/*
 * Runnable whose work is chosen by kind: 0 resumes a cancellable continuation on a handler
 * dispatcher, 1 resumes an intercepted continuation with the owner Throwable as a failure, and any
 * other kind drains a LimitedDispatcher's queue as its worker. The worker keeps its current task
 * in the mutable task field and re-dispatches itself when it yields the thread.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;
import kotlinx.coroutines.android.HandlerDispatcher;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public Object task;
    public final Object owner;

    public TaskRunnable(LimitedDispatcher owner, Runnable task) {
        kind = 2;
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object owner = this.owner;
        switch (kind) {
            // resumeUndispatched resumes in the current thread instead of dispatching when the
            // handler dispatcher is the continuation's own.
            case 0:
                ((CancellableContinuation) task).resumeUndispatched((HandlerDispatcher) owner, Unit.INSTANCE);
                return;
            case 1:
                // intercepted wraps the continuation, so the failure is delivered through its
                // dispatcher.
                IntrinsicsKt.intercepted((Continuation) task).resumeWith(ResultKt.createFailure((Throwable) owner));
                return;
            default:
                LimitedDispatcher target = (LimitedDispatcher) owner;
                CoroutineDispatcher dispatcher = target.dispatcher;
                int count = 0;
                // After 16 tasks, hand the thread back if the dispatcher asks for it.
                do {
                    try {
                        ((Runnable) task).run();
                    } catch (Throwable exception) {
                        CoroutineExceptionHandlerKt.handleCoroutineException(EmptyCoroutineContext.INSTANCE, exception);
                    }
                    // null means the queue is empty and the worker has been released, so the loop
                    // ends without dispatching again.
                    Runnable runnable = target.obtainTaskOrDeallocateWorker();
                    if (runnable == null) {
                        return;
                    }
                    task = runnable;
                } while (++count < 16 || !dispatcher.isDispatchNeeded(target));
                // Example: after the 16th task the loop goes on while isDispatchNeeded is false,
                // checking it after each further task; once it is true, this runnable is
                // dispatched again with task already holding the next task to run.
                dispatcher.dispatch(target, this);
                return;
        }
    }

    public TaskRunnable(int kind, Object task, Object owner) {
        this.kind = kind;
        this.task = task;
        this.owner = owner;
    }

    // Own stand-in for kotlinx.coroutines' LimitedDispatcher: its dispatcher field and
    // obtainTaskOrDeallocateWorker are private.
    abstract static class LimitedDispatcher extends CoroutineDispatcher {
        CoroutineDispatcher dispatcher;

        abstract Runnable obtainTaskOrDeallocateWorker();
    }
}
