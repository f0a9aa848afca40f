package unnamed;

import kotlinx.coroutines.CancelHandler;
import kotlinx.coroutines.DisposableHandle;

public final class JobCancelHandler implements CancelHandler {
    public final DisposableHandle job;

    public JobCancelHandler(DisposableHandle job) {
        this.job = job;
    }

    @Override
    public final void invoke(Throwable cause) {
        // Forwards cancellation to the wrapped task.
        job.dispose();
    }
}
