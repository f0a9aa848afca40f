package unnamed;

import androidx.compose.ui.unit.IntRect;
import androidx.compose.ui.unit.LayoutDirection;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class PopupPositionUpdate extends Lambda implements Function0 {
    public final long $anchorBounds;
    public final long $popupSize;
    public final Ref.LongRef $positionState;
    public final PopupHostView $positionSource;
    public final IntRect $alignment;

    public PopupPositionUpdate(Ref.LongRef positionState, PopupHostView positionSource, IntRect alignment,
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
        LayoutDirection parentLayoutDirection = this.$positionSource.getParentLayoutDirection();
        long popupSize = this.$popupSize;
        long position = positionProvider.place(this.$alignment, this.$anchorBounds, parentLayoutDirection, popupSize);
        // The placed position is handed back only through positionState, not as the return value.
        this.$positionState.element = position;
        return Unit.INSTANCE;
    }

    // Own stand-ins for ui's PopupLayout and PopupPositionProvider: calculatePosition-llwVHH4 is
    // hyphen-mangled, so Java cannot call the real provider.
    interface PopupHostView {
        PopupPlacer getPositionProvider();

        LayoutDirection getParentLayoutDirection();
    }

    interface PopupPlacer {
        long place(IntRect anchorBounds, long windowSize, LayoutDirection layoutDirection, long popupSize);
    }
}
