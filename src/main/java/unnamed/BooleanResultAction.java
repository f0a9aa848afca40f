/*
 * Wraps a focus request as a one-argument function. invoke treats its argument as a focus target
 * node and asks it to take focus in the captured direction. It records the Boolean answer in the
 * shared ObjectRef and also returns it.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class BooleanResultAction extends Lambda implements Function1 {
    public final Ref.ObjectRef $requestFocusSuccess;
    public final int $focusDirection;

    public BooleanResultAction(int focusDirection, Ref.ObjectRef requestFocusSuccess) {
        super(1);
        this.$requestFocusSuccess = requestFocusSuccess;
        this.$focusDirection = focusDirection;
    }

    @Override
    public final Object invoke(Object node) {
        Boolean boolValue = ((FocusTargetNode) node).requestFocus(this.$focusDirection);
        // Writing through the ObjectRef lets the code that built this lambda read the outcome
        // after it has run.
        this.$requestFocusSuccess.element = boolValue;
        return boolValue;
    }

    // Own stand-in for FocusTargetNode: its requestFocus-3ESFkO8 is hyphen-mangled, so Java cannot
    // call it.
    interface FocusTargetNode {
        Boolean requestFocus(int focusDirection);
    }
}
