package unnamed;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.node.ObserverModifierNode;
import androidx.compose.ui.node.OwnerScope;

public final class DelegatingFlag implements OwnerScope {
    public final ObserverModifierNode delegate;

    public DelegatingFlag(ObserverModifierNode delegate) {
        this.delegate = delegate;
    }

    @Override
    public final boolean isValidOwnerScope() {
        // The flag is enabled exactly while the delegate's node is attached. The delegate must be
        // a FlagNode, or the cast fails.
        return ((Modifier.Node) this.delegate).getNode().isAttached();
    }
}
