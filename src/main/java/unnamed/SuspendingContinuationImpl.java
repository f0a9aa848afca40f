package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendingContinuationImpl extends ContinuationImpl {
    public SuspendArgument owner;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the top bit of label, then re-enters SuspendFunction.call with a null first argument.
        this.label |= Integer.MIN_VALUE;
        return SuspendFunction.call(null, this);
    }

    public SuspendingContinuationImpl(Continuation completion) {
        super(completion);
    }

    // Own stand-ins for the argument type and the suspend function re-entered above.
    static final class SuspendArgument {
    }

    static final class SuspendFunction {
        static Object call(SuspendArgument owner, Continuation completion) {
            throw new UnsupportedOperationException();
        }
    }
}
