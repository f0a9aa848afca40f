package unnamed;

public final class JobCancelHandler extends CancelHandler {
    public final CancellableTask job;

    public JobCancelHandler(CancellableTask job) {
        this.job = job;
    }

    @Override
    public final void onCancel() {
        // Forwards cancellation to the wrapped task.
        job.cancel();
    }
}
