package unnamed;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasureResult;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.unit.ConstraintsKt;
import java.util.Map;
import kotlin.collections.MapsKt;

/**
 * Raises a measurement to minWidth or minHeight; a NaN value means that dimension has no minimum.
 */
public final class MinSizeModifier extends Modifier.Node implements xi0 {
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
    public final MeasureResult e(uq0 scope, nq0 measurable, long j) {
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
        Placeable placeable = measurable.e(ConstraintsKt.Constraints(constrainedMinWidth, maxWidth, constrainedMinHeight, qp.g(j)));
        // The layout takes the child's measured size, so it never exceeds the incoming maximums.
        return scope.e0(placeable.getWidth(), placeable.getHeight(), MapsKt.emptyMap(), new m20(placeable, 8));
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

    // Own stand-ins for IntrinsicMeasureScope, Measurable and MeasureScope: roundToPx-0680j_4 and
    // measure-BRTryo0 are hyphen-mangled, so Java can neither call nor implement them.
    interface hp0 {
        int Q(float dp);
    }

    interface nq0 {
        int a0(int width);

        int N(int height);

        int Y(int height);

        int f(int width);

        Placeable e(long constraints);
    }

    interface uq0 extends hp0 {
        MeasureResult e0(int width, int height, Map alignmentLines, m20 placementBlock);
    }

    // Own stand-in for the Constraints getters (getMaxHeight-impl and the like are hyphen-mangled).
    static final class qp {
        static int g(long constraints) {
            throw new UnsupportedOperationException();
        }

        static int h(long constraints) {
            throw new UnsupportedOperationException();
        }

        static int i(long constraints) {
            throw new UnsupportedOperationException();
        }

        static int j(long constraints) {
            throw new UnsupportedOperationException();
        }
    }

    // Own stand-in for the package-private UnspecifiedConstraintsNode$measure$1 placement lambda.
    static final class m20 {
        m20(Placeable placeable, int kind) {
        }
    }
}

// Own stand-in for LayoutModifierNode: its measure-3p2s80s is hyphen-mangled, so Java cannot
// implement it, and a class cannot implement its own nested type.
interface xi0 {
    int C(MinSizeModifier.hp0 scope, MinSizeModifier.nq0 measurable, int i);

    int R(MinSizeModifier.hp0 scope, MinSizeModifier.nq0 measurable, int i);

    MeasureResult e(MinSizeModifier.uq0 scope, MinSizeModifier.nq0 measurable, long j);

    int g(MinSizeModifier.hp0 scope, MinSizeModifier.nq0 measurable, int i);

    int o(MinSizeModifier.hp0 scope, MinSizeModifier.nq0 measurable, int i);
}
