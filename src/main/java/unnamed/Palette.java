package unnamed;

/**
 * The app's colours as Compose Color values (ARGB in the high 32 bits), which Java reads as longs.
 */
public final class Palette {
    public static final long background = 0xFF0E1116L << 32;
    public static final long surface = 0xFF171B22L << 32;
    public static final long border = 0xFF2A313CL << 32;
    public static final long secondaryText = 0xFF9AA4B2L << 32;
    public static final long selectedSurface = 0xFF1F3350L << 32;
    public static final long selectedIcon = 0xFF7DB3FFL << 32;
    public static final long checkMark = 0xFF7DB3FFL << 32;
    public static final long primary = 0xFF3D8BFFL << 32;
    public static final long error = 0xFFFF6B6BL << 32;
    /** Color.Transparent. */
    public static final long defaultBackground = 0L;

    private Palette() {
    }
}
