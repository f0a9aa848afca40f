package unnamed;

import androidx.compose.runtime.collection.MutableVector;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.node.NodeChain;
import kotlin.jvm.internal.Intrinsics;

/**
 * Compares a slot in the old handle array with one in the new array, both offset by branchIndex.
 */
public final class SlotComparer {
    public final NodeChain owner;
    public Modifier.Node oldChild;
    public int branchIndex;
    public MutableVector slotHandles;
    public MutableVector nextSlotHandles;
    public boolean hasOldAnchor;

    public SlotComparer(NodeChain owner, Modifier.Node oldChild, int branchIndex, MutableVector slotHandles, MutableVector nextSlotHandles, boolean hasOldAnchor) {
        this.owner = owner;
        this.oldChild = oldChild;
        this.branchIndex = branchIndex;
        this.slotHandles = slotHandles;
        this.nextSlotHandles = nextSlotHandles;
        this.hasOldAnchor = hasOldAnchor;
    }

    // Two slots match when their elements are equal or of the same class.
    public final boolean isSameSlot(int a2Size, int a2Hc) {
        MutableVector handles = slotHandles;
        int i = branchIndex;
        Modifier.Element previous = (Modifier.Element) handles.content[a2Size + i];
        Modifier.Element next = (Modifier.Element) nextSlotHandles.content[i + a2Hc];
        // The class check lets an element whose fields changed still count as the same slot, so it
        // keeps its position.
        return Intrinsics.areEqual(previous, next) || previous.getClass() == next.getClass();
    }
}
