/*
 * Immutable pair of longs whose equality and hash depend on both components, so it can serve as a
 * key in a map or set.
 */
package unnamed;

public final class LongPair {
    public final long first;
    public final long second;

    public LongPair(long first, long second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LongPair)) {
            return false;
        }
        LongPair longPair = (LongPair) other;
        return this.first == longPair.first && this.second == longPair.second;
    }

    @Override
    public final int hashCode() {
        // Weighting the first hash by 31 keeps order significant: (1, 2) hashes to 33, but (2, 1)
        // hashes to 63.
        return Long.hashCode(this.first) * 31 + Long.hashCode(this.second);
    }
}
