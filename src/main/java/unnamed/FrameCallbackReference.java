package unnamed;

import androidx.compose.runtime.CancellationHandle;
import androidx.compose.runtime.CompositionContext;
import androidx.compose.ui.platform.LifecycleRetainedValuesStoreOwner.FrameEndScheduler;
import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class FrameCallbackReference implements FrameEndScheduler, FunctionAdapter {
    public final CompositionContext receiver;

    public FrameCallbackReference(CompositionContext receiver) {
        this.receiver = receiver;
    }

    @Override
    public final CancellationHandle scheduleFrameEndCallback(Function0 callback) {
        return this.receiver.scheduleFrameEndCallback(callback);
    }

    /**
     * A new delegate is built on every call. equals and hashCode compare delegates, so two
     * references bound to the same CompositionContext are equal.
     */
    @Override
    public final Function getFunctionDelegate() {
        return new FunctionReferenceImpl(1, this.receiver, CompositionContext.class, "scheduleFrameEndCallback",
                "scheduleFrameEndCallback(Lkotlin/jvm/functions/Function0;)Landroidx/compose/runtime/CancellationHandle;",
                0);
    }

    @Override
    public final boolean equals(Object other) {
        // Only objects that are both FrameEndScheduler and FunctionAdapter can compare equal.
        if (other instanceof FrameEndScheduler && (other instanceof FunctionAdapter)) {
            return getFunctionDelegate().equals(((FunctionAdapter) other).getFunctionDelegate());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return getFunctionDelegate().hashCode();
    }
}
