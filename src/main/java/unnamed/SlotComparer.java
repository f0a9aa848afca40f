package unnamed;

/**
 * Compares a slot in the old handle array with one in the new array, both offset by branchIndex.
 */
public final class SlotComparer {
    public final av0 owner;
    public jr0 oldChild;
    public int branchIndex;
    public tt0 slotHandles;
    public tt0 nextSlotHandles;
    public boolean hasOldAnchor;

    public SlotComparer(av0 owner, jr0 oldChild, int branchIndex, tt0 slotHandles, tt0 nextSlotHandles, boolean hasOldAnchor) {
        this.owner = owner;
        this.oldChild = oldChild;
        this.branchIndex = branchIndex;
        this.slotHandles = slotHandles;
        this.nextSlotHandles = nextSlotHandles;
        this.hasOldAnchor = hasOldAnchor;
    }

    // Two slots match when their elements are equal or of the same class.
    public final boolean isSameSlot(int a2Size, int a2Hc) {
        tt0 handles = slotHandles;
        int i = branchIndex;
        ir0 previous = (ir0) handles.e[a2Size + i];
        ir0 next = (ir0) nextSlotHandles.e[i + a2Hc];
        // The class check lets an element whose fields changed still count as the same slot, so it
        // keeps its position.
        return uf0.e(previous, next) || previous.getClass() == next.getClass();
    }
}
