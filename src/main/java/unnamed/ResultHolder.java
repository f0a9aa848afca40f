package unnamed;

/**
 * Gives access to a result together with the hasResult query.
 */
public interface ResultHolder {
    gv0 getResult();
    boolean hasResult();

    // Own stand-in for a library result type that no library jar here provides.
    interface gv0 {
    }
}
