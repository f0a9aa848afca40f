package unnamed;

import java.util.List;

public final class PlacementFunction implements h60 {
    public final List measurables;
    public final h31[] placeables;
    public final uq0 measureScope;
    public final g81 horizontal;
    public final g81 vertical;
    public final vf placement;

    public PlacementFunction(h31[] placeables, List measurables, uq0 measureScope, g81 horizontal, g81 vertical, vf placement) {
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
    public final Object j(Object obj) {
        g31 placementScope = (g31) obj;
        h31[] placeables = this.placeables;
        List list = this.measurables;
        uq0 measureScope = this.measureScope;
        g81 horizontal = this.horizontal;
        g81 vertical = this.vertical;
        vf placement = this.placement;
        int i = 0;
        for (h31 placeable : placeables) {
            // Layout direction is read from measureScope on every iteration. The alignments come
            // from horizontal.e, vertical.e and placement.a.
            sf.b(placementScope, placeable, (nq0) list.get(i), measureScope.getLayoutDirection(), horizontal.e, vertical.e, placement.a);
            i++;
        }
        return nv1.a;
    }
}
