package unnamed;

import androidx.compose.ui.geometry.Rect;

/**
 * Stands in for LayoutCoordinates, whose members Java can neither call nor implement (their names
 * are hyphen-mangled). Positions are packed offsets. clampTime, getOffset, getRelative, toGlobal
 * and toLocal are its position conversions (screenToLocal, localToScreen, windowToLocal,
 * localToWindow, localToRoot); distanceTo and spanTo are its localPositionOf.
 */
public interface TimelineNode {

    long clampTime(long position);

    long distanceTo(TimelineNode sourceCoordinates, long relativeToSource);

    long getSize();

    long getOffset(long position);

    TimelineNode getParent();

    long getRelative(long position);

    void transformToScreen(float[] matrix);

    boolean isAttached();

    long spanTo(TimelineNode sourceCoordinates, long relativeToSource);

    long toGlobal(long position);

    long toLocal(long position);

    void transformFrom(TimelineNode sourceCoordinates, float[] matrix);

    Rect localBoundingBoxOf(TimelineNode sourceCoordinates, boolean clipBounds);
}
