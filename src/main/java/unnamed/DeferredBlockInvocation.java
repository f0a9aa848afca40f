/*
 * Holds a dialog and the three values passed to its updateParameters, all fixed at construction,
 * so one instance can be handed out as a no-argument callback and run later any number of times.
 */
package unnamed;

import androidx.compose.ui.unit.LayoutDirection;
import androidx.compose.ui.window.DialogProperties;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Zero-argument wrapper that delays dialog.updateParameters with the captured arguments
 * until it is invoked.
 */
public final class DeferredBlockInvocation extends Lambda implements Function0 {
    public final DialogWrapper dialog;
    public final Function0 onDismissRequest;
    public final DialogProperties properties;
    public final LayoutDirection layoutDirection;

    public DeferredBlockInvocation(DialogWrapper dialog, Function0 onDismissRequest, DialogProperties properties, LayoutDirection layoutDirection) {
        // Arity 0 matches Function0.
        super(0);
        this.dialog = dialog;
        this.onDismissRequest = onDismissRequest;
        this.properties = properties;
        this.layoutDirection = layoutDirection;
    }

    @Override
    public final Object invoke() {
        DialogProperties properties = this.properties;
        LayoutDirection layoutDirection = this.layoutDirection;
        // The dialog gets the same captured values on every invoke; Unit is returned so the call
        // fits the Function0 shape.
        dialog.updateParameters(onDismissRequest, properties, layoutDirection);
        return Unit.INSTANCE;
    }

    // Stands in for DialogWrapper (updateParameters), which is package-private.
    interface DialogWrapper {
        void updateParameters(Function0 onDismissRequest, DialogProperties properties, LayoutDirection layoutDirection);
    }
}
