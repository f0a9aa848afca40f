/*
 * Runs the placement step of a box layout. It places each already measured child inside the box
 * size held in boxWidth and boxHeight, using policy.alignment and the current layout direction.
 * The IntRef holders are read each time invoke runs, so values written into them after
 * construction are the ones used.
 */
package unnamed;

import androidx.compose.ui.Alignment;
import androidx.compose.ui.layout.Measurable;
import androidx.compose.ui.layout.MeasureScope;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.unit.LayoutDirection;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

public final class PlacementFunction implements Function1 {
    public final List measurables;
    /**
     * invoke pairs placeables[i] with measurables.get(i). measurables therefore needs at least as
     * many elements as placeables, or get throws.
     */
    public final Placeable[] placeables;
    public final MeasureScope measureScope;
    public final Ref.IntRef boxWidth;
    public final Ref.IntRef boxHeight;
    public final BoxMeasurePolicy policy;

    public PlacementFunction(Placeable[] placeables, List measurables, MeasureScope measureScope, Ref.IntRef boxWidth, Ref.IntRef boxHeight, BoxMeasurePolicy policy) {
        this.placeables = placeables;
        this.measurables = measurables;
        this.measureScope = measureScope;
        this.boxWidth = boxWidth;
        this.boxHeight = boxHeight;
        this.policy = policy;
    }

    public final Object invoke(Object scope) {
        Placeable.PlacementScope placementScope = (Placeable.PlacementScope) scope;
        Placeable[] placeables = this.placeables;
        List measurables = this.measurables;
        MeasureScope measureScope = this.measureScope;
        Ref.IntRef boxWidth = this.boxWidth;
        Ref.IntRef boxHeight = this.boxHeight;
        BoxMeasurePolicy policy = this.policy;
        int i = 0;
        // Children are placed in array order, one call per placeable.
        for (Placeable placeable : placeables) {
            // Layout direction is read from measureScope on every iteration. The box size comes
            // from boxWidth and boxHeight, and the alignment from policy.alignment.
            BoxKt.placeInBox(placementScope, placeable, (Measurable) measurables.get(i), measureScope.getLayoutDirection(), boxWidth.element, boxHeight.element, policy.alignment);
            i++;
        }
        return Unit.INSTANCE;
    }

    // Own stand-in for foundation-layout's package-private BoxMeasurePolicy (its alignment field).
    static final class BoxMeasurePolicy {
        /**
         * The alignment applied to every child, read again on each invoke.
         */
        Alignment alignment;
    }

    // Own stand-in for the private BoxKt.placeInBox; Alignment.align-KFBX0sM, which it needs, is
    // hyphen-mangled.
    static final class BoxKt {
        static void placeInBox(Placeable.PlacementScope scope, Placeable placeable, Measurable measurable, LayoutDirection layoutDirection, int boxWidth, int boxHeight, Alignment alignment) {
        }
    }
}
