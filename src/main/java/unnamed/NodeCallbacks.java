package unnamed;

/**
 * Hooks called for nodes across attach, measure, swap, detach, reset and the start, stop and
 * release lifecycle.
 */
public interface NodeCallbacks {
    void attachNode(ToneEvent node, ParentNode parent, NodeOwner owner, NodeContext context);

    void measureNode(ToneEvent node, SizeConstraints constraints, MeasureTarget measurable, MeasureOwner owner, SlotNode first, SlotNode second);

    void reset();

    void swapNodes(ToneEvent first, ToneEvent second);

    void onStart();

    void onStop();

    void onRelease();

    void detachNode(SlotNode node);
}
