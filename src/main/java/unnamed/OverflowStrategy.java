/*
 * Three strategy constants; their ordinals follow the order SUSPEND, DROP_OLDEST, DROP_LATEST.
 */
package unnamed;

public enum OverflowStrategy { SUSPEND, DROP_OLDEST, DROP_LATEST; }
