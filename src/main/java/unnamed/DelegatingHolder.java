package unnamed;

public final class DelegatingHolder implements StateOwner {
    /**
     * The constructor never assigns this field, so it stays null until set from outside.
     */
    public OwnedState state;
    public final StateParent parent;

    public DelegatingHolder(StateParent parent) {
        this.parent = parent;
        // Only touches the companion; state itself stays unset here.
        OwnedState.Companion.getClass();
    }
}
