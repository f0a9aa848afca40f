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
 * A set whose contains and elementCount read only root. Iteration starts from key and walks root.
 */
public final class y21 extends AbstractSet implements Set, Collection, KMappedMarker {
    public static final y21 EMPTY;
    public final Object key;
    public final Object value;
    public final PersistentHashMap root;

    static {
        EndOfChain noElement = EndOfChain.INSTANCE;
        // The empty set uses NO_ELEMENT as both key and value, with an empty root.
        EMPTY = new y21(noElement, noElement, PersistentHashMap.Companion.emptyOf$runtime());
    }

    public y21(Object key, Object value, PersistentHashMap root) {
        this.key = key;
        this.value = value;
        this.root = root;
    }

    @Override
    public final int getSize() {
        return this.root.getSize();
    }

    @Override
    public final boolean contains(Object obj) {
        return this.root.containsKey(obj);
    }

    @Override
    public final Iterator iterator() {
        return new PersistentOrderedSetIterator(this.key, this.root);
    }
}
