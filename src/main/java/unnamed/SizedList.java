/*
 * Maps Kotlin-style list members onto AbstractList. Subclasses supply getElementCount and
 * removeAt, and the final size() and remove(int) forward to them.
 */
package unnamed;

import java.util.AbstractList;
import java.util.List;
import kotlin.jvm.internal.markers.KMutableList;

public abstract class SizedList extends AbstractList implements List, KMutableList {
    public SizedList() {
    }

    @Override
    public final Object remove(int index) {
        return removeAt(index);
    }

    public abstract int getElementCount();

    public abstract Object removeAt(int index);

    @Override
    public final int size() {
        return getElementCount();
    }

    public SizedList(int i) {
    }
}
