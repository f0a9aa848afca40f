package unnamed;

public final class ContinuationCanceller extends JobListener {
    public final ResumableContinuationImpl continuation;

    public ContinuationCanceller(ResumableContinuationImpl continuation) {
        this.continuation = continuation;
    }

    @Override
    public final boolean isCancelable() {
        // Always false, so this listener cannot be cancelled.
        return false;
    }

    @Override
    public final void onCancelled(Throwable cause) {
        // Resumes with the job's final state. A failure resumes with its cause, and any other
        // state resumes unboxed.
        Object state = getJob().getState();
        boolean isFailure = state instanceof CompletedFailure;
        ResumableContinuation cont = this.continuation;
        if (isFailure) {
            cont.resumeWith(StdlibUtils.createFailure(((CompletedFailure) state).cause));
            return;
        }
        cont.resumeWith(ObjectUtils.unboxState(state));
    }
}
