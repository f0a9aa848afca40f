/*
 * Picks between two composable bodies. In mode 0 it either emits its own top-center layout node
 * sized from the packed size and composes the inner content inside it, or, when the size is
 * unspecified, composes that content with the modifier directly. Mode 1 forwards the size and its
 * content function to a wrapper composable. The nested helpers unpack the two floats of a packed
 * size and write values to the current layout node only when they change.
 */
package unnamed;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.geometry.InlineClassHelperKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * One class serves two composable lambdas, chosen by mode. Mode 0 lays out a modifier, at a fixed
 * size when size allows it. Mode 1 wraps content. content holds a Modifier in mode 0 and a
 * Function2 in mode 1, so each cast in invoke depends on mode matching the constructor
 * that was used.
 */
public final class ContentLambda implements Function2 {

    /**
     * Only the constructors set this: 0 for the modifier branch and 1 for the wrapper branch.
     * invoke treats any value other than 0 as the wrapper branch.
     */
    public final int mode;

    /**
     * Holds width in the upper 32 bits and height in the lower 32, as float bits. Mode 1 passes it
     * to the wrapper untouched.
     */
    public final long size;

    public final Object content;

    /**
     * The flags argument is ignored; this constructor always selects mode 1.
     */
    public ContentLambda(long size, Function2 content, int flags) {
        this.mode = 1;
        this.size = size;
        this.content = content;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int mode = this.mode;
        Unit unit = Unit.INSTANCE;
        Object content = this.content;
        long size = this.size;
        switch (mode) {
            case 0:
                Modifier modifier = (Modifier) content;
                Composer composer = (Composer) composerArg;
                int changed = ((Integer) changedArg).intValue();
                // Skips the body only when the low two bits of changed equal 2 and the composer
                // allows skipping. In that case skipToGroupEnd keeps the previous output.
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    if (size != InlineClassHelperKt.UnspecifiedPackedFloats) {
                        // The two branches use different group keys, so switching between a sized
                        // and an unsized call replaces the group instead of reusing slots laid out
                        // for the other shape.
                        composer.startReplaceGroup(-1244013944);
                        Modifier sizedModifier = SizeModifiers.withSize(modifier, PackedSize.width(size), PackedSize.height(size), 0.0f, 0.0f, 12);
                        Alignment alignment = Alignment.Companion.getTopCenter();
                        MeasurePolicy policy = BoxKt.maybeCachedBoxMeasurePolicy(alignment, false);
                        int keyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                        CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
                        Modifier materialized = ComposedModifierKt.materializeModifier(composer, sizedModifier);
                        ComposeUiNode.Companion.getClass();
                        Function0 constructor = ComposeUiNode.Companion.getConstructor();
                        // When inserting, the node is created from the ComposeUiNode constructor;
                        // on recomposition the existing node is reused.
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(constructor);
                        } else {
                            composer.useNode();
                        }
                        // Each set call writes only when inserting or when the value differs from
                        // the one last remembered. An unchanged policy, set of locals, key hash or
                        // modifier is therefore not reapplied.
                        NodeUpdater.set(ComposeUiNode.Companion.getSetMeasurePolicy(), composer, policy);
                        NodeUpdater.set(ComposeUiNode.Companion.getSetResolvedCompositionLocals(), composer, locals);
                        NodeUpdater.set(ComposeUiNode.Companion.getSetCompositeKeyHash(), composer, Integer.valueOf(keyHash));
                        NodeUpdater.update(composer, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
                        NodeUpdater.set(ComposeUiNode.Companion.getSetModifier(), composer, materialized);
                        // The modifier is already on the node, so the content gets a null modifier
                        // and a defaults value of 1.
                        ContentBox.compose(null, composer, 0, 1);
                        // endNode and endReplaceGroup close the node and group opened above, in
                        // reverse order. Leaving either out would unbalance the composer's groups.
                        composer.endNode();
                        composer.endReplaceGroup();
                    } else {
                        composer.startReplaceGroup(-1243644858);
                        ContentBox.compose(modifier, composer, 0, 0);
                        composer.endReplaceGroup();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            default:
                Function2 innerContent = (Function2) content;
                Composer wrapComposer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // The incoming changed flags are read but not passed on; updateChangedFlags(1) is
                // sent in their place.
                ContentWrapper.wrap(size, innerContent, wrapComposer, RecomposeScopeImplKt.updateChangedFlags(1));
                return unit;
        }
    }

    public ContentLambda(long size, Modifier modifier) {
        this.mode = 0;
        this.size = size;
        this.content = modifier;
    }

    // Own stand-ins for SizeKt.requiredSizeIn-qDBjuR0, DpSize.getWidth-D9Ej5fM/getHeight-D9Ej5fM and
    // Updater.set-impl/reconcile-impl, which are hyphen-mangled so Java cannot call them; the
    // DpSize and Updater ones do what the library's do.
    static final class SizeModifiers {
        static Modifier withSize(Modifier modifier, float minWidth, float minHeight, float maxWidth, float maxHeight, int mask) {
            throw new UnsupportedOperationException();
        }
    }

    static final class PackedSize {
        static float width(long packedSize) {
            // Example: a packed value whose upper 32 bits hold the bits of 24.0f gives a width of
            // 24.0.
            return Float.intBitsToFloat((int) (packedSize >> 32));
        }

        static float height(long packedSize) {
            return Float.intBitsToFloat((int) packedSize);
        }
    }

    static final class NodeUpdater {
        static void set(Function2 block, Composer composer, Object value) {
            // Compares against the composer's remembered value, then stores the new value before
            // applying it through block.
            if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), value)) {
                composer.updateRememberedValue(value);
                composer.apply(value, block);
            }
        }

        static void update(Composer composer, Function1 block) {
            // Runs block on the node every time, because unlike set, nothing is remembered or
            // compared.
            composer.apply(Unit.INSTANCE, (node, unit) -> {
                block.invoke(node);
                return Unit.INSTANCE;
            });
        }
    }

    // Own stand-ins for the private foundation AndroidCursorHandle_androidKt.DefaultCursorHandle
    // and material3 TextFieldImplKt.Decoration-Iv8Zu3U composables.
    static final class ContentBox {
        static void compose(Modifier modifier, Composer composer, int changed, int defaults) {
            throw new UnsupportedOperationException();
        }
    }

    static final class ContentWrapper {
        static void wrap(long contentColor, Function2 content, Composer composer, int changed) {
            throw new UnsupportedOperationException();
        }
    }
}
