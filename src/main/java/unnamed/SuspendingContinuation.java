package unnamed;

public final class SuspendingContinuation extends rq {
    public long savedValue;
    public Object result;
    public int label;
    public final vd1 owner;

    public SuspendingContinuation(vd1 owner, rq completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object q(Object obj) {
        this.result = obj;
        // Sets the top bit of label before re-entering owner.a with both long arguments zero.
        this.label |= Integer.MIN_VALUE;
        return this.owner.a(0L, 0L, this);
    }
}
