package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class BooleanResultAction extends Lambda implements Function1 {
    public final Ref.ObjectRef $result;
    public final int $index;

    public BooleanResultAction(int index, Ref.ObjectRef result) {
        super(1);
        this.$result = result;
        this.$index = index;
    }

    @Override
    public final Object invoke(Object obj) {
        // The flag is stored in the shared ref and also returned, so the caller can read it either
        // way.
        Boolean boolValue = ((IndexedFlags) obj).flagAt(this.$index);
        this.$result.element = boolValue;
        return boolValue;
    }

    // Own stand-in for FocusTargetNode: its requestFocus-3ESFkO8 is hyphen-mangled, so Java cannot
    // call it.
    interface IndexedFlags {
        Boolean flagAt(int focusDirection);
    }
}
