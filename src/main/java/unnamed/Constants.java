package unnamed;

public abstract class Constants {
    /**
     * One shared ts0 instance, created with argument 0.
     */
    public static final ts0 zeroConstraints = new ts0(0);

    /** Own stand-in for the merged lambda class whose kind-0 singleton this holds. */
    static final class ts0 {
        ts0(int kind) {
        }
    }
}
