package unnamed;

public final class SuspendingContinuationImpl extends rq {
    public em1 owner;
    public Object result;
    public int label;

    @Override
    public final Object q(Object obj) {
        this.result = obj;
        // Sets the top bit of label, then re-enters jm0.a with a null first argument.
        this.label |= Integer.MIN_VALUE;
        return jm0.a(null, this);
    }

    public SuspendingContinuationImpl(qq completion) {
        super(completion);
    }
}
