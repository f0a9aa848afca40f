package unnamed;

import androidx.compose.ui.geometry.Rect;

/**
 * Time arguments and results are longs named in microseconds. toLocal and toGlobal convert between
 * this node's time and global time.
 */
public interface TimelineNode {

    long clampTime(long timeMicros);

    long distanceTo(TimelineNode other, long timeMicros);

    long getDuration();

    long getOffset(long timeMicros);

    TimelineNode getParent();

    long getRelative(long timeMicros);

    void applyMatrix(float[] matrix);

    boolean isComplete();

    long spanTo(TimelineNode other, long timeMicros);

    long toGlobal(long localMicros);

    long toLocal(long globalMicros);

    void mapTo(TimelineNode other, float[] coordinates);

    Rect createMeasurer(TimelineNode other, boolean forward);
}
