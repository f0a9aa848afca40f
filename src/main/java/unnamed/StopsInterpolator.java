package unnamed;

import androidx.compose.ui.layout.Placeable.PlacementScope;
import androidx.compose.ui.layout.Ruler;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Interpolates the stops at a float fraction. Mode 0 passes true, any other mode passes false.
 */
public final class StopsInterpolator extends Lambda implements Function2 {
    public final int mode;
    public final Ruler[] stops;

    public StopsInterpolator(Ruler[] stops, int mode) {
        super(2);
        this.mode = mode;
        this.stops = stops;
    }

    @Override
    public final Object invoke(Object scope, Object value) {
        int mode = this.mode;
        Ruler[] stops = this.stops;
        switch (mode) {
            case 0:
                // The value must be a Number, or the cast throws.
                return GradientUtils.interpolate((PlacementScope) scope, true, stops, ((Number) value).floatValue());
            default:
                return GradientUtils.interpolate((PlacementScope) scope, false, stops, ((Number) value).floatValue());
        }
    }

    // mergeRulerValues in Ruler.kt is private, so this does its work through PlacementScope.current.
    static final class GradientUtils {
        static float interpolate(PlacementScope scope, boolean isMax, Ruler[] rulers, float defaultValue) {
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
