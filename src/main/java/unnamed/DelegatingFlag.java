package unnamed;

public final class DelegatingFlag implements FlagCheck {
    public final FlagProvider delegate;

    public DelegatingFlag(FlagProvider delegate) {
        this.delegate = delegate;
    }

    @Override
    public final boolean isEnabled() {
        // The flag is enabled exactly while the delegate's node is attached. The delegate must be
        // a FlagNode, or the cast fails.
        return ((FlagNode) this.delegate).node.attached;
    }
}
