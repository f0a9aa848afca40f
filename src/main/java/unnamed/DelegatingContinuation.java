package unnamed;

public final class DelegatingContinuation extends ContinuationBase {
    public TrackedSet mutex;
    public SuspendHandle continuation;
    public Object result;
    public int label;
    public final GuardedRunner owner;

    public DelegatingContinuation(GuardedRunner owner, ContinuationBase completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks this continuation as resumed.
        label |= 0x80000000;
        return owner.execute(this);
    }
}
