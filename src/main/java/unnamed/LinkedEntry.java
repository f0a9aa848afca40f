/*
 * An immutable map entry that pairs a lifecycle observer key with its observer state, plus next
 * and previous links for a doubly linked list. Equality needs equal keys and the very same value
 * object, and setValue always throws.
 */
package unnamed;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleRegistry.ObserverWithState;
import java.util.Map;

public final class LinkedEntry implements Map.Entry {
    public final Object key;
    public final ObserverWithState value;
    /**
     * Neighbour links. Both start null, and the constructor does not set them.
     */
    public LinkedEntry next;
    public LinkedEntry previous;

    public LinkedEntry(LifecycleObserver key, ObserverWithState value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (object instanceof LinkedEntry) {
            LinkedEntry linkedEntry = (LinkedEntry) object;
            // The value is compared by identity, so two entries with equal but distinct
            // ObserverWithState objects are not equal.
            if (this.key.equals(linkedEntry.key) && this.value == linkedEntry.value) {
                return true;
            }
        }
        return false;
    }

    @Override public final Object getKey() { return this.key; }
    @Override public final Object getValue() { return this.value; }
    /**
     * XOR of the value and key hashes. Equal entries share the same value object and equal keys,
     * so they hash alike.
     */
    @Override public final int hashCode() { return this.value.hashCode() ^ this.key.hashCode(); }
    @Override public final Object setValue(Object object) { throw new UnsupportedOperationException("An entry modification is not supported"); }

    public final String toString() {
        return this.key + "=" + this.value;
    }
}
