package unnamed;

import androidx.compose.ui.unit.LayoutDirection;
import androidx.compose.ui.window.PopupLayout;
import androidx.compose.ui.window.PopupProperties;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Delays store.runKeyed with the captured block, cache, key and context until invoked. Each invoke
 * repeats the call.
 */
public final class DeferredStoreInvocation extends Lambda implements Function0 {
    public final PopupLayout store;
    public final Function0 block;
    public final PopupProperties cache;
    public final String key;
    public final LayoutDirection context;

    public DeferredStoreInvocation(PopupLayout store, Function0 block, PopupProperties cache, String key, LayoutDirection context) {
        super(0);
        this.store = store;
        this.block = block;
        this.cache = cache;
        this.key = key;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        String key = this.key;
        LayoutDirection context = this.context;
        store.updateParameters(block, cache, key, context);
        return Unit.INSTANCE;
    }
}
