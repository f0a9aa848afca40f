package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendingContinuation extends ContinuationImpl {
    public long savedValue;
    public Object result;
    public int label;
    public final ScrollableNestedScrollConnection owner;

    public SuspendingContinuation(ScrollableNestedScrollConnection owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the top bit of label before re-entering owner.onPostFling with both long arguments zero.
        this.label |= Integer.MIN_VALUE;
        return this.owner.onPostFling(0L, 0L, this);
    }

    // Stands in for ScrollableNestedScrollConnection, whose onPostFling-RZ2iAVY is mangled.
    interface ScrollableNestedScrollConnection {
        Object onPostFling(long consumed, long available, Continuation completion);
    }
}
