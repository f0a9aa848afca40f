/*
 * A Job that can never be cancelled or completed: cancel does nothing and isActive reports true.
 * The attach and completion-handler calls register nothing and return NonDisposableHandle, and
 * start reports false. Calls that would wait for completion, join and onJoin, throw, as does
 * asking for a cancellation exception. The one shared instance is keyed by Job.Key, so adding it
 * to a coroutine context replaces any Job already there.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlinx.coroutines.ChildHandle;
import kotlinx.coroutines.ChildJob;
import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.NonDisposableHandle;
import kotlinx.coroutines.selects.SelectClause0;

public final class NonCancellableJob extends AbstractCoroutineContextElement implements Job {
    /**
     * Shared instance under Job.Key, so context[Job] finds it.
     */
    public static final NonCancellableJob instance = new NonCancellableJob(Job.Key);

    public NonCancellableJob(CoroutineContext.Key key) {
        super(key);
    }

    @Override
    public final void cancel(CancellationException cancellationException) {
    }

    @Override
    public final ChildHandle attachChild(ChildJob child) {
        // Children are not tracked; the handle returned does nothing when disposed.
        return NonDisposableHandle.INSTANCE;
    }

    @Override
    public final DisposableHandle invokeOnCompletion(Function1 handler) {
        // The handler is dropped; the job never completes, so it would never run.
        return NonDisposableHandle.INSTANCE;
    }

    @Override
    public final boolean start() {
        // The job counts as already running, so start reports that it changed nothing.
        return false;
    }

    @Override
    public final DisposableHandle invokeOnCompletion(boolean onCancelling, boolean invokeImmediately, Function1 handler) {
        return NonDisposableHandle.INSTANCE;
    }

    @Override
    public final CancellationException getCancellationException() {
        // No cancellation cause exists, so asking for one fails with IllegalStateException.
        throw new IllegalStateException("This job is always active");
    }

    @Override
    public final Object join(Continuation continuation) {
        // Throws rather than suspend, since waiting would never end.
        throw new UnsupportedOperationException("This job is always active");
    }

    @Override
    public final boolean isActive() {
        return true;
    }

    // The members below complete the real Job interface; they answer as the library's
    // NonCancellable does.
    @Override
    public final Job getParent() {
        // No parent, so nothing above this job can cancel it.
        return null;
    }

    @Override
    public final boolean isCompleted() {
        return false;
    }

    @Override
    public final boolean isCancelled() {
        return false;
    }

    @Override
    public final Sequence getChildren() {
        return SequencesKt.emptySequence();
    }

    @Override
    public final SelectClause0 getOnJoin() {
        throw new UnsupportedOperationException("This job is always active");
    }

    @Override
    public final Job plus(Job other) {
        // Combining with another Job yields just that other job.
        return other;
    }

    @Override
    public final String toString() {
        return "NonCancellable";
    }
}
