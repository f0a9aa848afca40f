package unnamed;

/**
 * Gives access to a result together with the hasResult query.
 */
public interface ResultHolder {
    Result getResult();
    boolean hasResult();

    // Own stand-in for a library result type that no library jar here provides.
    interface Result {
    }
}
