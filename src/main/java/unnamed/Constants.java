package unnamed;

public abstract class Constants {
    /**
     * One shared MergedLambda instance, created with kind 0.
     */
    public static final MergedLambda kind0Instance = new MergedLambda(0);

    /** Own stand-in for the merged lambda class whose kind-0 singleton this holds. */
    static final class MergedLambda {
        MergedLambda(int kind) {
        }
    }
}
