package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendingContinuationImpl extends ContinuationImpl {
    public em1 owner;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit of label, then re-enters jm0.a with a null first argument.
        this.label |= Integer.MIN_VALUE;
        return jm0.a(null, this);
    }

    public SuspendingContinuationImpl(Continuation completion) {
        super(completion);
    }

    // Own stand-ins for the argument type and the suspend function re-entered above.
    static final class em1 {
    }

    static final class jm0 {
        static Object a(em1 owner, Continuation completion) {
            throw new UnsupportedOperationException();
        }
    }
}
