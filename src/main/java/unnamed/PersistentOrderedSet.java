/*
 * Read-only set backed by a persistent hash map, with the two ends of its order kept beside it.
 * Kotlin's AbstractSet supplies equals, hashCode, isEmpty and containsAll on top of getSize,
 * contains and iterator. KMappedMarker marks it as a read-only Kotlin set.
 */
package unnamed;

import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableMap.PersistentHashMap;
import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.persistentOrderedSet.PersistentOrderedSetIterator;
import androidx.compose.runtime.external.kotlinx.collections.immutable.internal.EndOfChain;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import kotlin.collections.AbstractSet;
import kotlin.jvm.internal.markers.KMappedMarker;

/**
 * A set whose contains and size read only root. Iteration starts from firstElement and walks root.
 */
public final class PersistentOrderedSet extends AbstractSet implements Set, Collection, KMappedMarker {
    public static final PersistentOrderedSet EMPTY;
    public final Object firstElement;
    public final Object lastElement;
    public final PersistentHashMap root;

    static {
        // The one EndOfChain instance stands in for both ends, because the empty set has no
        // elements to put there.
        EndOfChain noElement = EndOfChain.INSTANCE;
        // The empty set uses EndOfChain as both firstElement and lastElement, with an empty root.
        EMPTY = new PersistentOrderedSet(noElement, noElement, PersistentHashMap.Companion.emptyOf$runtime());
    }

    public PersistentOrderedSet(Object firstElement, Object lastElement, PersistentHashMap root) {
        this.firstElement = firstElement;
        this.lastElement = lastElement;
        this.root = root;
    }

    @Override
    public final int getSize() {
        return this.root.getSize();
    }

    @Override
    public final boolean contains(Object obj) {
        // Membership uses root's key lookup, so it follows the elements' equals and hashCode.
        return this.root.containsKey(obj);
    }

    @Override
    public final Iterator iterator() {
        // Each call makes a new iterator over the root held at that moment.
        return new PersistentOrderedSetIterator(this.firstElement, this.root);
    }
}
