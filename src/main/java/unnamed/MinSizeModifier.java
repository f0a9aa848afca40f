package unnamed;

/**
 * Raises a measurement to minWidth or minHeight; a NaN value means that dimension has no minimum.
 */
public final class MinSizeModifier extends jr0 implements xi0 {
    public float minHeight;
    public float minWidth;

    @Override // unnamed.xi0
    public final int C(hp0 scope, nq0 measurable, int i) {
        int intrinsic = measurable.a0(i);
        // With an intrinsic height of 30 px and a minimum of 48 px this returns 48; a larger
        // intrinsic is kept.
        int minPx = !Float.isNaN(this.minHeight) ? scope.Q(this.minHeight) : 0;
        return intrinsic < minPx ? minPx : intrinsic;
    }

    @Override // unnamed.xi0
    public final int R(hp0 scope, nq0 measurable, int i) {
        int intrinsic = measurable.N(i);
        int minPx = !Float.isNaN(this.minWidth) ? scope.Q(this.minWidth) : 0;
        return intrinsic < minPx ? minPx : intrinsic;
    }

    @Override // unnamed.xi0
    public final tq0 e(uq0 scope, nq0 measurable, long j) {
        int constrainedMinWidth;
        // The minimum applies only when the incoming minimum width is 0, and is clamped into 0 to
        // max; a 100 px minimum under an 80 px max becomes 80.
        if (!Float.isNaN(this.minWidth) && qp.j(j) == 0) {
            int minWidthPx = scope.Q(this.minWidth);
            constrainedMinWidth = qp.h(j);
            if (minWidthPx < 0) {
                minWidthPx = 0;
            }
            if (minWidthPx <= constrainedMinWidth) {
                constrainedMinWidth = minWidthPx;
            }
        } else {
            constrainedMinWidth = qp.j(j);
        }
        int maxWidth = qp.h(j);
        int constrainedMinHeight;
        if (!Float.isNaN(this.minHeight) && qp.i(j) == 0) {
            int minHeightPx = scope.Q(this.minHeight);
            constrainedMinHeight = qp.g(j);
            if (minHeightPx < 0) {
                minHeightPx = 0;
            }
            if (minHeightPx <= constrainedMinHeight) {
                constrainedMinHeight = minHeightPx;
            }
        } else {
            constrainedMinHeight = qp.i(j);
        }
        // Maximum constraints pass through unchanged; only the minimums may be raised.
        h31 placeable = measurable.e(rp.a(constrainedMinWidth, maxWidth, constrainedMinHeight, qp.g(j)));
        // The layout takes the child's measured size, so it never exceeds the incoming maximums.
        return scope.e0(placeable.e, placeable.f, g10.e, new m20(placeable, 8));
    }

    @Override // unnamed.xi0
    public final int g(hp0 scope, nq0 measurable, int i) {
        int intrinsic = measurable.Y(i);
        int minPx = !Float.isNaN(this.minWidth) ? scope.Q(this.minWidth) : 0;
        return intrinsic < minPx ? minPx : intrinsic;
    }

    @Override // unnamed.xi0
    public final int o(hp0 scope, nq0 measurable, int i) {
        int intrinsic = measurable.f(i);
        int minPx = !Float.isNaN(this.minHeight) ? scope.Q(this.minHeight) : 0;
        return intrinsic < minPx ? minPx : intrinsic;
    }
}
