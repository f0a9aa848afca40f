package unnamed;

import java.util.concurrent.CancellationException;

/**
 * A job that is always active and can never be cancelled or completed. Cancel does nothing,
 * children are not attached, and every handle returned does nothing.
 */
public final class NonCancellableJob extends ContextElementBase implements JobHandle {
    public static final NonCancellableJob instance = new NonCancellableJob(Constants.JOB_KEY);

    public NonCancellableJob(ContextKey key) {
        super(key);
    }

    @Override
    public final void cancel(CancellationException cancellationException) {
    }

    @Override
    public final ChildLink attachChild(LaunchedJob child) {
        return NoOpHandle.INSTANCE;
    }

    @Override
    public final DisposeHandle invokeOnCompletion(UnaryFunction handler) {
        return NoOpHandle.INSTANCE;
    }

    @Override
    public final boolean start() {
        // Returns false because the job is already active and never needs starting.
        return false;
    }

    @Override
    public final DisposeHandle registerCompletionHandler(boolean onCancelling, boolean invokeImmediately, BoundCallable handler) {
        return NoOpHandle.INSTANCE;
    }

    @Override
    public final CancellationException getCancellationException() {
        // The job never completes, so there is no cancellation cause to return. Join throws for
        // the same reason.
        throw new IllegalStateException("This job is always active");
    }

    @Override
    public final Object join(SuspendTarget continuation) {
        throw new UnsupportedOperationException("This job is always active");
    }

    @Override
    public final boolean isActive() {
        return true;
    }

    @Override
    public final String toString() {
        return "NonCancellable";
    }
}
