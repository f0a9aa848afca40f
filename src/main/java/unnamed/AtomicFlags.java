/*
 * Keeps a set of flag bits in one atomic int. hasFlag tests the bits without locking, and addFlag
 * ORs new bits in with a compare-and-set retry loop.
 */
package unnamed;

import androidx.compose.runtime.internal.AtomicInt;
import androidx.compose.runtime.snapshots.StateObject;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class AtomicFlags implements StateObject {
    public final AtomicInt readerKind = new AtomicInt(0);

    public final boolean hasFlag(int flags) {

        // True when at least one requested bit is set; e.g. a value of 0b0100 with flags 0b0110
        // gives true.
        return (readerKind.get() & flags) != 0;
    }

    // Sets the given bits atomically unless one of them is already set
    public final void addFlag(int flags) {
        AtomicInteger readerKind;
        int current;
        do {
            readerKind = this.readerKind;
            current = readerKind.get();
        } while ((current & flags) == 0 && !readerKind.compareAndSet(current, current | flags));
    }
}
