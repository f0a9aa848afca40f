package unnamed;

import android.view.ViewGroup;

public abstract class LayoutDefaults {
    /** activity-compose's private DefaultActivityContentLayoutParams: wrap content both ways. */
    public static final ViewGroup.LayoutParams defaultParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    /**
     * Set once at class load from the timing constants.
     */
    public static final long defaultDuration;

    static {
        int ignored = TimingConstants.DEFAULT_INDEX;
        defaultDuration = TimingConstants.DEFAULT_DURATION;
    }

    /** Own stand-in for the library timing constants read at class load. */
    static final class TimingConstants {
        static final int DEFAULT_INDEX = 0;
        static final long DEFAULT_DURATION = 0L;
    }
}
