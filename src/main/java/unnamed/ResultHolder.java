package unnamed;

/**
 * Gives access to a result together with the hasResult query.
 */
public interface ResultHolder {
    gv0 getResult();
    boolean hasResult();

    // Own stand-in for an obfuscated library type that no library jar here names.
    interface gv0 {
    }
}
