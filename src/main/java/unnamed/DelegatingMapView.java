/*
 * Wraps a MeasureResult so that size, alignment lines and rulers come from delegate, while
 * placement also updates the subcomposition bookkeeping held in state. placeChildren records the
 * slot index reached, which is postLookaheadIndex for kind 0 and currentIndex otherwise. It then
 * lets target place its children and afterwards hands slots from currentIndex onward to
 * disposeFromIndex. Kind 0 also drops every entry of postLookaheadHandles whose slot id was not
 * reached in this pass.
 */
package unnamed;

import androidx.collection.MutableScatterMap;
import androidx.collection.ScatterMapKt;
import androidx.compose.runtime.collection.MutableVector;
import androidx.compose.ui.layout.MeasureResult;
import androidx.compose.ui.layout.SubcomposeLayoutState.PrecomposedSlotHandle;
import java.util.Map;
import kotlin.jvm.functions.Function1;

public final class DelegatingMapView implements MeasureResult {
    /**
     * Only placeChildren branches on this; every other member returns delegate's value for all
     * kinds.
     */
    public final int kind;
    public final SubcompositionState state;
    /**
     * Slot count reached while measuring; written into state before target places its children.
     */
    public final int index;
    /**
     * Its placeChildren does the actual placement; the reported size, lines and rulers come from
     * delegate instead.
     */
    public final MeasureResult target;
    public final MeasureResult delegate;

    public DelegatingMapView(MeasureResult delegate, SubcompositionState state, int index, MeasureResult target, int kind) {
        this.kind = kind;
        this.state = state;
        this.index = index;
        this.target = target;
        this.delegate = delegate;
    }

    @Override
    public final Map getAlignmentLines() {
        switch (kind) {
            case 0:
                return delegate.getAlignmentLines();
            default:
                return delegate.getAlignmentLines();
        }
    }

    @Override
    public final void placeChildren() {
        int kind = this.kind;
        MeasureResult target = this.target;
        int index = this.index;
        SubcompositionState state = this.state;
        switch (kind) {
            case 0:
                {
                    // Set before placing and then used below as the cutoff: a slot found at or
                    // past this index counts as not used in this pass.
                    state.postLookaheadIndex = index;
                    target.placeChildren();
                    MutableVector slotIds = state.postLookaheadSlotIds;
                    MutableScatterMap handles = state.postLookaheadHandles;
                    // Drop the handles of slots that were not used in this pass
                    long[] metadata = handles.metadata;
                    // Each metadata long packs 8 one-byte slot states; lastGroup is the last group
                    // scanned, e.g. a metadata array of 3 longs scans groups 0 and 1.
                    int lastGroup = metadata.length - 2;
                    if (lastGroup >= 0) {
                        int group = 0;
                        while (true) {
                            long word = metadata[group];
                            // This expression equals BitmaskMsb only when every byte in the word
                            // is empty or deleted, so groups without a full slot are skipped.
                            if ((~word << 7 & word & ScatterMapKt.BitmaskMsb) != ScatterMapKt.BitmaskMsb) {
                                // Gives 8 for each group before the last and 7 for the last; e.g.
                                // group 1 with lastGroup 1 gives 8 - 1 = 7, and a count below 8
                                // also ends the scan after this group.
                                int count = 8 - (~(group - lastGroup) >>> 31);
                                for (int slot = 0; slot < count; slot++) {
                                    // A low byte under 128 marks a full slot; position is group *
                                    // 8 + slot, e.g. group 1 slot 3 is entry 11.
                                    if ((0xffL & word) < 128L) {
                                        int position = (group << 3) + slot;
                                        Object slotId = handles.keys[position];
                                        PrecomposedSlotHandle handle = (PrecomposedSlotHandle) handles.values[position];
                                        int slotIndex = slotIds.indexOf(slotId);
                                        // Drops a handle whose slot id is absent or sits at or
                                        // past the cutoff; e.g. with cutoff 4, an id found at 5 is
                                        // dropped and one at 2 is kept.
                                        if (slotIndex < 0 || slotIndex >= state.postLookaheadIndex) {
                                            if (slotIndex >= 0) {
                                                // The vector entry is overwritten with the
                                                // unusedSlot marker rather than removed, so later
                                                // indices keep their positions.
                                                Object unusedSlot = SlotConstants.unusedSlot;
                                                Object[] content = slotIds.content;
                                                content[slotIndex] = unusedSlot;
                                            }
                                            // The handle is disposed only while precomposeMap
                                            // still holds its slot id; the handles entry is
                                            // removed either way.
                                            if (state.precomposeMap.containsKey(slotId)) {
                                                handle.dispose();
                                            }
                                            handles.removeValueAt(position);
                                        }
                                    }
                                    // Brings the next slot's state byte into the low 8 bits.
                                    word >>= 8;
                                }
                                if (count != 8) {
                                    break;
                                }
                            }
                            if (group == lastGroup) {
                                break;
                            }
                            group++;
                        }
                    }
                    state.disposeFromIndex(state.currentIndex);
                    return;
                }
            default:
                // currentIndex is set before placing, in the same way postLookaheadIndex is set in
                // kind 0.
                state.currentIndex = index;
                target.placeChildren();
                // Slots are handed to disposeFromIndex here only when the root has no lookahead
                // root; otherwise this pass leaves them in place.
                if (state.root.lookaheadRoot == null) {
                    state.disposeFromIndex(state.currentIndex);
                }
                return;
        }
    }

    @Override
    public final int getWidth() {
        switch (kind) {
            case 0:
                return delegate.getWidth();
            default:
                return delegate.getWidth();
        }
    }

    @Override
    public final Function1 getRulers() {
        switch (kind) {
            case 0:
                return delegate.getRulers();
            default:
                return delegate.getRulers();
        }
    }

    @Override
    public final int getHeight() {
        switch (kind) {
            case 0:
                return delegate.getHeight();
            default:
                return delegate.getHeight();
        }
    }

    // Own stand-in for LayoutNodeSubcompositionsState, whose fields used here are private.
    static final class SubcompositionState {
        int postLookaheadIndex;
        int currentIndex;
        MutableVector postLookaheadSlotIds;
        MutableScatterMap postLookaheadHandles;
        MutableScatterMap precomposeMap;
        Root root;

        void disposeFromIndex(int index) {
        }

        static final class Root {
            Object lookaheadRoot;
        }
    }

    // Own stand-in for the private SubcomposeLayoutKt.ReusedSlotId marker.
    static final class SlotConstants {
        static final Object unusedSlot = new Object();
    }
}
