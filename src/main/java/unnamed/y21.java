package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

/**
 * A set whose contains and elementCount read only root. Iteration starts from key and walks root.
 */
public final class y21 extends BaseSet implements Set, Collection, CollectionMarker {
    public static final y21 EMPTY;
    public final Object key;
    public final Object value;
    public final HashNodeMap root;

    static {
        SharedInstances noElement = SharedInstances.NO_ELEMENT;
        // The empty set uses NO_ELEMENT as both key and value, with an empty root.
        EMPTY = new y21(noElement, noElement, HashNodeMap.EMPTY);
    }

    public y21(Object key, Object value, HashNodeMap root) {
        this.key = key;
        this.value = value;
        this.root = root;
    }

    @Override
    public final int elementCount() {
        return this.root.size;
    }

    @Override
    public final boolean contains(Object obj) {
        return this.root.containsKey(obj);
    }

    @Override
    public final Iterator iterator() {
        return new OrderedSetIterator(this.key, this.root);
    }
}
