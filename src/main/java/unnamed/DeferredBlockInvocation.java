package unnamed;

import androidx.compose.ui.unit.LayoutDirection;
import androidx.compose.ui.window.DialogProperties;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Zero-argument wrapper that delays store.runBlock with the captured block, state and context
 * until it is invoked.
 */
public final class DeferredBlockInvocation extends Lambda implements Function0 {
    public final BlockStore store;
    public final Function0 block;
    public final DialogProperties state;
    public final LayoutDirection context;

    public DeferredBlockInvocation(BlockStore store, Function0 block, DialogProperties state, LayoutDirection context) {
        super(0);
        this.store = store;
        this.block = block;
        this.state = state;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        DialogProperties state = this.state;
        LayoutDirection context = this.context;
        store.runBlock(block, state, context);
        return Unit.INSTANCE;
    }

    // Stands in for DialogWrapper (updateParameters), which is package-private.
    interface BlockStore {
        void runBlock(Function0 block, DialogProperties state, LayoutDirection context);
    }
}
