/*
 * Recomputes a popup's position on demand. invoke asks the layout's current position provider to
 * place content of the captured size against the captured parent bounds within the captured window
 * size, using the parent's layout direction. It then writes the packed result into the shared
 * LongRef.
 */
package unnamed;

import androidx.compose.ui.unit.IntRect;
import androidx.compose.ui.unit.LayoutDirection;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class PopupPositionUpdate extends Lambda implements Function0 {
    public final long $windowSize;
    public final long $popupContentSize;
    public final Ref.LongRef $popupPosition;
    public final PopupLayout $popupLayout;
    public final IntRect $parentBounds;

    public PopupPositionUpdate(Ref.LongRef popupPosition, PopupLayout popupLayout, IntRect parentBounds,
            long windowSize, long popupContentSize) {
        super(0);
        this.$popupPosition = popupPosition;
        this.$popupLayout = popupLayout;
        this.$parentBounds = parentBounds;
        this.$windowSize = windowSize;
        this.$popupContentSize = popupContentSize;
    }

    @Override
    public final Object invoke() {
        // The provider and layout direction are read from popupLayout on each call rather than
        // captured. A later change to either is therefore picked up the next time this runs.
        PopupPositionProvider positionProvider = this.$popupLayout.getPositionProvider();
        LayoutDirection parentLayoutDirection = this.$popupLayout.getParentLayoutDirection();
        long popupContentSize = this.$popupContentSize;
        // The window and content sizes are packed longs passed through unchanged. Only the
        // provider decides how to read them.
        long position = positionProvider.calculatePosition(this.$parentBounds, this.$windowSize, parentLayoutDirection, popupContentSize);
        // The placed position is handed back only through popupPosition, not as the return value.
        this.$popupPosition.element = position;
        return Unit.INSTANCE;
    }

    // Own stand-ins for ui's PopupLayout and PopupPositionProvider: calculatePosition-llwVHH4 is
    // hyphen-mangled, so Java cannot call the real provider.
    interface PopupLayout {
        PopupPositionProvider getPositionProvider();

        LayoutDirection getParentLayoutDirection();
    }

    interface PopupPositionProvider {
        long calculatePosition(IntRect anchorBounds, long windowSize, LayoutDirection layoutDirection, long popupContentSize);
    }
}
