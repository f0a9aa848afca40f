package unnamed;

public final class ReducerContinuation extends ContinuationBase {
    public ReducerAction delegate;
    public ReduceContext context;
    public SuspendHandle spec;
    public boolean cancelled;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks this continuation as resumed.
        label |= 0x80000000;
        return ObjectUtils.reduce(null, null, false, this);
    }

    public ReducerContinuation(Continuation completion) {
        super(completion);
    }
}
