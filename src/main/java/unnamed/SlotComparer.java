package unnamed;

import androidx.compose.runtime.collection.MutableVector;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.node.NodeChain;
import kotlin.jvm.internal.Intrinsics;

/**
 * Compares an element in the before vector with one in the after vector, both offset by offset.
 */
public final class SlotComparer {
    public final NodeChain owner;
    public Modifier.Node node;
    public int offset;
    public MutableVector before;
    public MutableVector after;
    public boolean shouldAttachOnInsert;

    public SlotComparer(NodeChain owner, Modifier.Node node, int offset, MutableVector before, MutableVector after, boolean shouldAttachOnInsert) {
        this.owner = owner;
        this.node = node;
        this.offset = offset;
        this.before = before;
        this.after = after;
        this.shouldAttachOnInsert = shouldAttachOnInsert;
    }

    // Two slots match when their elements are equal or of the same class.
    public final boolean isSameSlot(int oldIndex, int newIndex) {
        MutableVector beforeElements = before;
        int elementOffset = offset;
        Modifier.Element previous = (Modifier.Element) beforeElements.content[oldIndex + elementOffset];
        Modifier.Element next = (Modifier.Element) after.content[elementOffset + newIndex];
        // The class check lets an element whose fields changed still count as the same slot, so it
        // keeps its position.
        return Intrinsics.areEqual(previous, next) || previous.getClass() == next.getClass();
    }
}
