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
    public final Placeable[] placeables;
    public final MeasureScope measureScope;
    public final Ref.IntRef horizontal;
    public final Ref.IntRef vertical;
    public final vf placement;

    public PlacementFunction(Placeable[] placeables, List measurables, MeasureScope measureScope, Ref.IntRef horizontal, Ref.IntRef vertical, vf placement) {
        this.placeables = placeables;
        this.measurables = measurables;
        this.measureScope = measureScope;
        this.horizontal = horizontal;
        this.vertical = vertical;
        this.placement = placement;
    }

    /**
     * Places each placeable with the measurable at the same index, so measurables needs at least
     * as many elements as placeables.
     */
    public final Object invoke(Object obj) {
        Placeable.PlacementScope placementScope = (Placeable.PlacementScope) obj;
        Placeable[] placeables = this.placeables;
        List list = this.measurables;
        MeasureScope measureScope = this.measureScope;
        Ref.IntRef horizontal = this.horizontal;
        Ref.IntRef vertical = this.vertical;
        vf placement = this.placement;
        int i = 0;
        for (Placeable placeable : placeables) {
            // Layout direction is read from measureScope on every iteration. The alignments come
            // from horizontal.e, vertical.e and placement.a.
            sf.b(placementScope, placeable, (Measurable) list.get(i), measureScope.getLayoutDirection(), horizontal.element, vertical.element, placement.a);
            i++;
        }
        return Unit.INSTANCE;
    }

    // Own stand-in for foundation-layout's package-private BoxMeasurePolicy (its alignment field).
    static final class vf {
        Alignment a;
    }

    // Own stand-in for the private BoxKt.placeInBox; Alignment.align-KFBX0sM, which it needs, is
    // hyphen-mangled.
    static final class sf {
        static void b(Placeable.PlacementScope scope, Placeable placeable, Measurable measurable, LayoutDirection layoutDirection, int boxWidth, int boxHeight, Alignment alignment) {
        }
    }
}
