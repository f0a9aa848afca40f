package unnamed;

/**
 * One class serves two composable lambdas, chosen by mode. Mode 0 lays out a modifier, at a fixed
 * size when size allows it. Mode 1 wraps content. content holds a UiModifier in mode 0 and a
 * CoroutineFunction in mode 1, so each cast in invoke depends on mode matching the constructor
 * that was used.
 */
public final class ContentLambda implements CoroutineFunction {

    public final int mode;

    public final long size;

    public final Object content;

    /**
     * Always selects mode 1, the wrapping branch.
     */
    public ContentLambda(long size, CoroutineFunction content, int flags) {
        this.mode = 1;
        this.size = size;
        this.content = content;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int mode = this.mode;
        nv1 unit = nv1.a;
        Object content = this.content;
        long size = this.size;
        switch (mode) {
            case 0:
                UiModifier modifier = (UiModifier) content;
                UiComposer composer = (UiComposer) obj;
                int changed = ((Integer) obj2).intValue();
                // When the composer reports that this call can be skipped, skipRest is the only
                // work done.
                if (composer.shouldRun(changed & 1, (changed & 3) != 2)) {
                    // Any size other than this constant gets an explicitly sized box. The constant
                    // itself takes the plain branch.
                    if (size != 9205357640488583168L) {
                        // The two branches open groups with different keys, so the composer keeps
                        // their slots apart when size switches between them.
                        composer.openGroup(-1244013944);
                        long packedSize = size;
                        UiModifier sizedModifier = SizeModifiers.withSize(modifier, PackedSize.width(packedSize), PackedSize.height(packedSize), 0.0f, 0.0f, 12);
                        SharedInstances alignment = SharedInstances.CONTENT_ALIGNMENT;
                        LayoutPolicy policy = BoxLayouts.policyFor(alignment, false);
                        int keyHash = Long.hashCode(composer.compoundKey);
                        LocalsMap locals = composer.localsMap();
                        UiModifier materialized = ModifierUtils.materialize(composer, sizedModifier);
                        NodeSpec.Companion.getClass();
                        NodeConstructor constructor = NodeSetters.CONSTRUCTOR;
                        composer.beginNode();
                        // The first composition inserts a new node. Later compositions reuse the
                        // existing node, and the setters below update it.
                        if (composer.inserting) {
                            composer.insertNode(constructor);
                        } else {
                            composer.reuseNode();
                        }
                        NodeUpdater.set(NodeSetters.SET_POLICY, composer, policy);
                        NodeUpdater.set(NodeSetters.SET_LOCALS, composer, locals);
                        NodeUpdater.set(NodeSetters.SET_KEY_HASH, composer, Integer.valueOf(keyHash));
                        NodeUpdater.update(composer, NodeSetters.UPDATE_BLOCK);
                        NodeUpdater.set(NodeSetters.SET_MODIFIER, composer, materialized);
                        ContentBox.compose(null, composer, 0, 1);
                        // Closes the node first, then the group opened above. Both closes are
                        // needed on this branch to keep the composer's groups balanced.
                        composer.closeGroup(true);
                        composer.closeGroup(false);
                    } else {
                        composer.openGroup(-1243644858);
                        ContentBox.compose(modifier, composer, 0, 0);
                        composer.closeGroup(false);
                    }
                } else {
                    composer.skipRest();
                }
                return unit;
            default:
                // Mode 1 forwards size and content to ContentWrapper with fixed flags of 1.
                CoroutineFunction innerContent = (CoroutineFunction) content;
                UiComposer wrapComposer = (UiComposer) obj;
                ((Integer) obj2).intValue();
                long wrapSize = size;
                ContentWrapper.wrap(wrapSize, innerContent, wrapComposer, ClipFactory.updateFlags(1));
                return unit;
        }
    }

    /**
     * Selects mode 0, where size and modifier drive the sized-box branch.
     */
    public ContentLambda(long size, UiModifier modifier) {
        this.mode = 0;
        this.size = size;
        this.content = modifier;
    }
}
