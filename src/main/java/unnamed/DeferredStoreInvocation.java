package unnamed;

/**
 * Delays store.runKeyed with the captured block, cache, key and context until invoked. Each invoke
 * repeats the call.
 */
public final class DeferredStoreInvocation extends LambdaBase implements NoArgFunction {
    public final KeyedStore store;
    public final NoArgFunction block;
    public final StoreCache cache;
    public final String key;
    public final InvocationContext context;

    public DeferredStoreInvocation(KeyedStore store, NoArgFunction block, StoreCache cache, String key, InvocationContext context) {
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
        InvocationContext context = this.context;
        store.runKeyed(block, cache, key, context);
        return Unit.INSTANCE;
    }
}
