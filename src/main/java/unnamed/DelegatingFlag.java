package unnamed;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.node.ObserverModifierNode;
import androidx.compose.ui.node.OwnerScope;

public final class DelegatingFlag implements OwnerScope {
    public final ObserverModifierNode observerNode;

    public DelegatingFlag(ObserverModifierNode observerNode) {
        this.observerNode = observerNode;
    }

    @Override
    public final boolean isValidOwnerScope() {
        // The flag is enabled exactly while the observer's node is attached. The observer must be
        // a Modifier.Node, or the cast fails.
        return ((Modifier.Node) this.observerNode).getNode().isAttached();
    }
}
