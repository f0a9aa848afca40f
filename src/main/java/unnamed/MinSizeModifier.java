/*
 * Enforces a minimum width and height, given in dp, on a single child layout, with NaN meaning no
 * minimum on that axis. During measurement the dp minimum replaces an incoming zero minimum,
 * clamped between 0 and the incoming maximum, and the node takes exactly the child's measured
 * size. The four intrinsic queries return the child's intrinsic value raised to at least the
 * minimum in pixels. Both fields are mutable and read on every call, so a change takes effect at
 * the next measure or intrinsic query.
 */
package unnamed;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasureResult;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.unit.ConstraintsKt;
import java.util.Map;
import kotlin.collections.MapsKt;

public final class MinSizeModifier extends Modifier.Node implements LayoutModifierNode {
    /**
     * Minimum height in dp; NaN turns off the height floor both in measure and in the intrinsic
     * queries.
     */
    public float minHeight;
    public float minWidth;

    @Override // unnamed.LayoutModifierNode
    public final int maxIntrinsicHeight(IntrinsicMeasureScope scope, Measurable measurable, int width) {
        int intrinsic = measurable.maxIntrinsicHeight(width);
        // A NaN minimum gives a floor of 0. Otherwise, if 48 dp rounds to 96 px, a child intrinsic
        // of 60 returns 96 and a child intrinsic of 120 returns 120.
        int minPx = !Float.isNaN(this.minHeight) ? scope.roundToPx(this.minHeight) : 0;
        return intrinsic < minPx ? minPx : intrinsic;
    }

    @Override // unnamed.LayoutModifierNode
    public final int maxIntrinsicWidth(IntrinsicMeasureScope scope, Measurable measurable, int height) {
        int intrinsic = measurable.maxIntrinsicWidth(height);
        int minPx = !Float.isNaN(this.minWidth) ? scope.roundToPx(this.minWidth) : 0;
        return intrinsic < minPx ? minPx : intrinsic;
    }

    @Override // unnamed.LayoutModifierNode
    public final MeasureResult measure(MeasureScope scope, Measurable measurable, long constraints) {
        int constrainedMinWidth;
        // The dp minimum is used only when the parent's minimum width is 0; a nonzero incoming
        // minimum passes through unchanged, even when it is smaller than minWidth.
        if (!Float.isNaN(this.minWidth) && Constraints.getMinWidth(constraints) == 0) {
            int minWidthPx = scope.roundToPx(this.minWidth);
            // Starting from the maximum means a floor larger than the maximum is cut down to it.
            constrainedMinWidth = Constraints.getMaxWidth(constraints);
            if (minWidthPx < 0) {
                minWidthPx = 0;
            }
            // Clamps the floor into 0..maxWidth: with a 100 px maximum, a 120 px floor becomes
            // 100, a 60 px floor stays 60 and a negative one becomes 0.
            if (minWidthPx <= constrainedMinWidth) {
                constrainedMinWidth = minWidthPx;
            }
        } else {
            constrainedMinWidth = Constraints.getMinWidth(constraints);
        }
        int maxWidth = Constraints.getMaxWidth(constraints);
        int constrainedMinHeight;
        // Same rule as for width: the floor applies only to a zero incoming minimum height and is
        // clamped between 0 and the maximum height.
        if (!Float.isNaN(this.minHeight) && Constraints.getMinHeight(constraints) == 0) {
            int minHeightPx = scope.roundToPx(this.minHeight);
            constrainedMinHeight = Constraints.getMaxHeight(constraints);
            if (minHeightPx < 0) {
                minHeightPx = 0;
            }
            if (minHeightPx <= constrainedMinHeight) {
                constrainedMinHeight = minHeightPx;
            }
        } else {
            constrainedMinHeight = Constraints.getMinHeight(constraints);
        }
        // Only the minimums change; both incoming maxima are kept, so the child can still grow up
        // to what the parent allows.
        Placeable placeable = measurable.measure(ConstraintsKt.Constraints(constrainedMinWidth, maxWidth, constrainedMinHeight, Constraints.getMaxHeight(constraints)));
        // The node reports exactly the child's measured size and declares no alignment lines.
        return scope.layout(placeable.getWidth(), placeable.getHeight(), MapsKt.emptyMap(), new PlacementLambda(placeable, 8));
    }

    @Override // unnamed.LayoutModifierNode
    public final int minIntrinsicWidth(IntrinsicMeasureScope scope, Measurable measurable, int height) {
        int intrinsic = measurable.minIntrinsicWidth(height);
        int minPx = !Float.isNaN(this.minWidth) ? scope.roundToPx(this.minWidth) : 0;
        return intrinsic < minPx ? minPx : intrinsic;
    }

    @Override // unnamed.LayoutModifierNode
    public final int minIntrinsicHeight(IntrinsicMeasureScope scope, Measurable measurable, int width) {
        int intrinsic = measurable.minIntrinsicHeight(width);
        int minPx = !Float.isNaN(this.minHeight) ? scope.roundToPx(this.minHeight) : 0;
        return intrinsic < minPx ? minPx : intrinsic;
    }

    // Own stand-ins for IntrinsicMeasureScope, Measurable and MeasureScope: roundToPx-0680j_4 and
    // measure-BRTryo0 are hyphen-mangled, so Java can neither call nor implement them.
    interface IntrinsicMeasureScope {
        /**
         * Converts dp to whole pixels; each non-NaN minimum goes through it before it is compared
         * or used as a floor.
         */
        int roundToPx(float dp);
    }

    interface Measurable {
        int maxIntrinsicHeight(int width);

        int maxIntrinsicWidth(int height);

        int minIntrinsicWidth(int height);

        int minIntrinsicHeight(int width);

        Placeable measure(long constraints);
    }

    interface MeasureScope extends IntrinsicMeasureScope {
        /**
         * Produces the measure result; measure passes in the child's size and a placement block
         * that wraps the child's placeable.
         */
        MeasureResult layout(int width, int height, Map alignmentLines, PlacementLambda placementBlock);
    }

    // Own stand-in for the Constraints getters (getMaxHeight-impl and the like are hyphen-mangled).
    static final class Constraints {
        static int getMaxHeight(long constraints) {
            throw new UnsupportedOperationException();
        }

        static int getMaxWidth(long constraints) {
            throw new UnsupportedOperationException();
        }

        static int getMinHeight(long constraints) {
            throw new UnsupportedOperationException();
        }

        static int getMinWidth(long constraints) {
            throw new UnsupportedOperationException();
        }
    }

    // Own stand-in for the package-private UnspecifiedConstraintsNode$measure$1 placement lambda.
    static final class PlacementLambda {
        PlacementLambda(Placeable placeable, int kind) {
        }
    }
}

// Own stand-in for LayoutModifierNode: its measure-3p2s80s is hyphen-mangled, so Java cannot
// implement it, and a class cannot implement its own nested type. Which method of each intrinsic
// pair is the min and which the max is a guess; the two bodies of a pair are alike.
interface LayoutModifierNode {
    int maxIntrinsicHeight(MinSizeModifier.IntrinsicMeasureScope scope, MinSizeModifier.Measurable measurable, int width);

    int maxIntrinsicWidth(MinSizeModifier.IntrinsicMeasureScope scope, MinSizeModifier.Measurable measurable, int height);

    MeasureResult measure(MinSizeModifier.MeasureScope scope, MinSizeModifier.Measurable measurable, long constraints);

    int minIntrinsicWidth(MinSizeModifier.IntrinsicMeasureScope scope, MinSizeModifier.Measurable measurable, int height);

    int minIntrinsicHeight(MinSizeModifier.IntrinsicMeasureScope scope, MinSizeModifier.Measurable measurable, int width);
}
