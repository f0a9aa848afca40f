package unnamed;

import androidx.compose.ui.layout.Placeable.PlacementScope;
import androidx.compose.ui.layout.Ruler;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Merges the rulers' values, or gives the default value. Mode 0 passes true (the largest wins), any
 * other mode passes false (the smallest wins).
 */
public final class StopsInterpolator extends Lambda implements Function2 {
    public final int mode;
    public final Ruler[] rulers;

    public StopsInterpolator(Ruler[] rulers, int mode) {
        super(2);
        this.mode = mode;
        this.rulers = rulers;
    }

    @Override
    public final Object invoke(Object scope, Object defaultValue) {
        int mode = this.mode;
        Ruler[] rulers = this.rulers;
        switch (mode) {
            case 0:
                // The value must be a Number, or the cast throws.
                return RulerKt.mergeRulerValues((PlacementScope) scope, true, rulers, ((Number) defaultValue).floatValue());
            default:
                return RulerKt.mergeRulerValues((PlacementScope) scope, false, rulers, ((Number) defaultValue).floatValue());
        }
    }

    // mergeRulerValues in Ruler.kt is private, so this does its work through PlacementScope.current.
    static final class RulerKt {
        static float mergeRulerValues(PlacementScope scope, boolean isMax, Ruler[] rulers, float defaultValue) {
            float merged = Float.NaN;
            for (Ruler ruler : rulers) {
                float value = scope.current(ruler, Float.NaN);
                if (Float.isNaN(merged) || isMax == (value > merged)) {
                    merged = value;
                }
            }
            return Float.isNaN(merged) ? defaultValue : merged;
        }
    }
}
