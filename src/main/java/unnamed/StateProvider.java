package unnamed;

/**
 * Extends st0 with getState returning an eu0.
 */
public interface StateProvider extends st0 {
    eu0 getState();
}
