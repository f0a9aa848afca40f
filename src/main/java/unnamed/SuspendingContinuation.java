package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendingContinuation extends ContinuationImpl {
    public long savedValue;
    public Object result;
    public int label;
    public final vd1 owner;

    public SuspendingContinuation(vd1 owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit of label before re-entering owner.a with both long arguments zero.
        this.label |= Integer.MIN_VALUE;
        return this.owner.a(0L, 0L, this);
    }

    // Stands in for ScrollableNestedScrollConnection, whose onPostFling-RZ2iAVY is mangled.
    interface vd1 {
        Object a(long consumed, long available, Continuation completion);
    }
}
