package unnamed;

public final class PopupPositionUpdate extends BaseLambda implements NoArgFunction {
    public final long $anchorBounds;
    public final long $popupSize;
    public final LongHolder $positionState;
    public final PopupHostView $positionSource;
    public final AnchorRect $alignment;

    public PopupPositionUpdate(LongHolder positionState, PopupHostView positionSource, AnchorRect alignment,
            long anchorBounds, long popupSize) {
        super(0);
        this.$positionState = positionState;
        this.$positionSource = positionSource;
        this.$alignment = alignment;
        this.$anchorBounds = anchorBounds;
        this.$popupSize = popupSize;
    }

    @Override
    public final Object invoke() {
        // The provider and layout direction are read on every invoke, so changes on the host view
        // since construction are picked up.
        PopupPlacer positionProvider = this.$positionSource.getPositionProvider();
        LayoutDir parentLayoutDirection = this.$positionSource.getParentLayoutDirection();
        long popupSize = this.$popupSize;
        long position = positionProvider.place(this.$alignment, this.$anchorBounds, parentLayoutDirection, popupSize);
        // The placed position is handed back only through positionState, not as the return value.
        this.$positionState.value = position;
        return nv1.a;
    }
}
