/*
 * Supplies a value of any type on each call to get.
 */
package unnamed;

public interface ValueProvider {
   Object get();
}
