package unnamed;

public abstract class Constants {
    /**
     * One shared ts0 instance, created with argument 0.
     */
    public static final ts0 zeroConstraints = new ts0(0);
}
