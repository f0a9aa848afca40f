package unnamed;

/**
 * Zero-argument wrapper that delays store.runBlock with the captured block, state and context
 * until it is invoked.
 */
public final class DeferredBlockInvocation extends LambdaBase implements NoArgFunction {
    public final BlockStore store;
    public final NoArgFunction block;
    public final StoreState state;
    public final InvocationContext context;

    public DeferredBlockInvocation(BlockStore store, NoArgFunction block, StoreState state, InvocationContext context) {
        super(0);
        this.store = store;
        this.block = block;
        this.state = state;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        StoreState state = this.state;
        InvocationContext context = this.context;
        store.runBlock(block, state, context);
        return Unit.INSTANCE;
    }
}
