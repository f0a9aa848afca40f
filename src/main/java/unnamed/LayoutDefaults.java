package unnamed;

public abstract class LayoutDefaults {
    /**
     * Set once at class load from the timing constants.
     */
    public static final long defaultDuration;

    static {
        int ignored = TimingConstants.DEFAULT_INDEX;
        defaultDuration = TimingConstants.DEFAULT_DURATION;
    }
}
