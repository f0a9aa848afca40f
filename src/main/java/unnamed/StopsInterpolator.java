package unnamed;

/**
 * Interpolates the stops at a float fraction. Mode 0 passes true, any other mode passes false.
 */
public final class StopsInterpolator extends LambdaBase implements CoroutineFunction {
    public final int mode;
    public final ColorStop[] stops;

    public StopsInterpolator(ColorStop[] stops, int mode) {
        super(2);
        this.mode = mode;
        this.stops = stops;
    }

    @Override
    public final Object invoke(Object scope, Object value) {
        int mode = this.mode;
        ColorStop[] stops = this.stops;
        switch (mode) {
            case 0:
                // The value must be a Number, or the cast throws.
                return GradientUtils.interpolate((GradientScope) scope, true, stops, ((Number) value).floatValue());
            default:
                return GradientUtils.interpolate((GradientScope) scope, false, stops, ((Number) value).floatValue());
        }
    }
}
