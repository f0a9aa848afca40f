package unnamed;

public interface FloatValueFunction extends AnimSpec {

    @Override
    default VectorAnimSpec toVectorSpec(ValueConverter typeConverter) {
        // The type converter is ignored. Every value type animates through this float-based spec
        // wrapping this.
        return new FloatVectorAnimSpec(this);
    }

    /**
     * The elapsed time comes first, then start value, start velocity and target.
     */
    float valueAt(long durationMillis, float initialValue, float initialVelocity, float targetValue);

    float velocityAt(long durationMillis, float initialValue, float initialVelocity, float targetValue);

    long frameOf(float velocity, float initialValue, float targetValue);

    // Velocity reached at the end of the duration that frameOf gives for these values.
    default float valueAtTime(float initialValue, float initialVelocity, float targetValue) {
        long playtimeNs = frameOf(initialValue, initialVelocity, targetValue);
        return velocityAt(playtimeNs, initialValue, initialVelocity, targetValue);
    }
}
