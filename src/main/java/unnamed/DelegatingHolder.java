package unnamed;

import androidx.compose.ui.input.pointer.PointerIcon;
import androidx.compose.ui.platform.AndroidComposeView;

public final class DelegatingHolder implements StateOwner {
    /**
     * The constructor never assigns this field, so it stays null until set from outside.
     */
    public PointerIcon state;
    public final AndroidComposeView parent;

    public DelegatingHolder(AndroidComposeView parent) {
        this.parent = parent;
        // Only touches the companion; state itself stays unset here.
        PointerIcon.Companion.getClass();
    }
}

// Stands in for PointerIconService, whose four icon accessors this copy does not implement.
interface StateOwner {
}
