package unnamed;

/**
 * Gives access to a result together with the hasResult query.
 */
public interface ResultHolder {
    gv0 getResult();
    boolean hasResult();
}
