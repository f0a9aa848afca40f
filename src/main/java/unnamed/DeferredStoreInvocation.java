/*
 * Holds a popup layout and its four update values (dismiss callback, popup properties, test tag
 * and layout direction), all fixed at construction and passed unchanged to updateParameters.
 */
package unnamed;

import androidx.compose.ui.unit.LayoutDirection;
import androidx.compose.ui.window.PopupLayout;
import androidx.compose.ui.window.PopupProperties;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Delays popupLayout.updateParameters with the captured arguments until invoked. Each invoke
 * repeats the call.
 */
public final class DeferredStoreInvocation extends Lambda implements Function0 {
    public final PopupLayout popupLayout;
    public final Function0 onDismissRequest;
    public final PopupProperties properties;
    public final String testTag;
    public final LayoutDirection layoutDirection;

    public DeferredStoreInvocation(PopupLayout popupLayout, Function0 onDismissRequest, PopupProperties properties, String testTag, LayoutDirection layoutDirection) {
        // Arity 0 matches Function0.
        super(0);
        this.popupLayout = popupLayout;
        this.onDismissRequest = onDismissRequest;
        this.properties = properties;
        this.testTag = testTag;
        this.layoutDirection = layoutDirection;
    }

    @Override
    public final Object invoke() {
        String testTag = this.testTag;
        LayoutDirection layoutDirection = this.layoutDirection;
        // Unit is returned so the call fits the Function0 shape.
        popupLayout.updateParameters(onDismissRequest, properties, testTag, layoutDirection);
        return Unit.INSTANCE;
    }
}
