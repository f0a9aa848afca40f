package unnamed;

public final class FrameCallbackReference implements Function1, FunctionAdapter {
    public final FrameClock receiver;

    public FrameCallbackReference(FrameClock receiver) {
        this.receiver = receiver;
    }

    /**
     * A new delegate is built on every call. equals and hashCode compare delegates, so two
     * references bound to the same FrameClock are equal.
     */
    @Override
    public final Function getFunctionDelegate() {
        return new BoundFunctionReference(1, this.receiver, FrameClock.class, "scheduleFrameEndCallback",
                "scheduleFrameEndCallback(Lkotlin/jvm/functions/Function0;)Landroidx/compose/runtime/CancellationHandle;",
                0, 0);
    }

    @Override
    public final boolean equals(Object other) {
        // Only objects that are both Function1 and FunctionAdapter can compare equal.
        if (other instanceof Function1 && (other instanceof FunctionAdapter)) {
            return getFunctionDelegate().equals(((FunctionAdapter) other).getFunctionDelegate());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return getFunctionDelegate().hashCode();
    }
}
