/*
 * Immutable set of longs, held as a 128-value bit window that starts at base plus a sorted array
 * of values below base. lowBits covers base to base+63 and highBits covers base+64 to base+127.
 * overflow holds smaller values in ascending order, or is null when there are none. add, remove,
 * addAll and removeAll return a new set, or the same instance when nothing changes. Adding a value
 * above the window slides the window up and moves the bits it leaves behind into overflow.
 */
package unnamed;

import androidx.collection.MutableLongList;
import androidx.compose.runtime.snapshots.SnapshotId_jvmKt;
import java.util.ArrayList;
import java.util.Iterator;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.sequences.SequencesKt;

public final class SparseLongSet implements Iterable, KMappedMarker {
    /**
     * Shared empty set with base 0; addAll and removeAll test for this exact instance, so an empty
     * set built another way takes the slower path.
     */
    public static final SparseLongSet EMPTY = new SparseLongSet(0L, 0L, 0L, null);
    public final long highBits;
    public final long lowBits;
    /**
     * add only ever raises it, never lowers it.
     */
    public final long base;
    /**
     * Ascending values below base, searched by binary search; null rather than an empty array when
     * there are none.
     */
    public final long[] overflow;

    public SparseLongSet(long highBits, long lowBits, long base, long[] overflow) {
        this.highBits = highBits;
        this.lowBits = lowBits;
        this.base = base;
        this.overflow = overflow;
    }

    public final SparseLongSet removeAll(SparseLongSet other) {
        SparseLongSet accumulated = this;
        SparseLongSet empty = SparseLongSet.EMPTY;
        // Removing EMPTY changes nothing, and removing anything from EMPTY leaves EMPTY.
        if (other == empty) {
            return this;
        }
        if (this == empty) {
            return empty;
        }
        long otherBase = other.base;
        long[] otherOverflow = other.overflow;
        long otherLow = other.lowBits;
        long otherHigh = other.highBits;
        long base = this.base;
        // Fast path when bases match and both sets hold the same overflow array reference: each
        // window word is cleared of the other's bits, e.g. low 0b1011 minus 0b0010 gives 0b1001.
        if (otherBase == base) {
            long[] baseOverflow = this.overflow;
            if (otherOverflow == baseOverflow) {
                return new SparseLongSet(this.highBits & ~otherHigh, this.lowBits & ~otherLow, base, baseOverflow);
            }
        }
        // Otherwise the other set's values are removed one at a time: first its overflow values,
        // then its low-window values base+bit, then its high-window values base+64+bit.
        int highBit = 0;
        if (otherOverflow != null) {
            for (long value : otherOverflow) {
                accumulated = accumulated.remove(value);
            }
        }
        if (otherLow != 0L) {
            for (int lowBit = 0; lowBit < 64; lowBit++) {
                if ((1L << lowBit & otherLow) != 0L) {
                    accumulated = accumulated.remove(lowBit + otherBase);
                }
            }
        }
        if (otherHigh != 0L) {
            for (; highBit < 64; highBit++) {
                if ((1L << highBit & otherHigh) != 0L) {
                    accumulated = accumulated.remove(highBit + otherBase + 64L);
                }
            }
        }
        return accumulated;
    }

    public final SparseLongSet remove(long value) {
        // The offset from base picks the storage: 0 to 63 the low word, 64 to 127 the high word,
        // below 0 the overflow. At 128 or more the value cannot be stored, so this instance comes
        // back.
        long relativeValue = value - this.base;
        if (Intrinsics.compare(relativeValue, 0L) >= 0 && Intrinsics.compare(relativeValue, 64L) < 0) {
            long mask = 1L << (int) relativeValue;
            long lowBits = this.lowBits;
            if ((lowBits & mask) != 0L) {
                long base = this.base;
                long[] overflow = this.overflow;
                return new SparseLongSet(this.highBits, lowBits & ~mask, base, overflow);
            }
        } else if (Intrinsics.compare(relativeValue, 64L) >= 0 && Intrinsics.compare(relativeValue, 128L) < 0) {
            // The cast binds before the subtraction, so the shift is relativeValue - 64; e.g. base
            // 0 and value 70 clears bit 6 of highBits.
            long mask = 1L << (int) relativeValue - 64;
            long highBits = this.highBits;
            if ((highBits & mask) != 0L) {
                long base = this.base;
                long[] overflow = this.overflow;
                return new SparseLongSet(highBits & ~mask, this.lowBits, base, overflow);
            }
        } else if (Intrinsics.compare(relativeValue, 0L) < 0) {
            long[] overflow = this.overflow;
            if (overflow != null) {
                // Copies every element except the found index; e.g. [3, 9, 20] minus 9 gives index
                // 1 and [3, 20], and removing the only element yields null.
                int index = SnapshotId_jvmKt.binarySearch(overflow, value);
                if (index >= 0) {
                    int length = overflow.length;
                    int newLength = length - 1;
                    long[] newOverflow;
                    if (newLength == 0) {
                        newOverflow = null;
                    } else {
                        newOverflow = new long[newLength];
                        if (index > 0) {
                            ArraysKt.copyInto(overflow, newOverflow, 0, 0, index);
                        }
                        if (index < newLength) {
                            ArraysKt.copyInto(overflow, newOverflow, index, index + 1, length);
                        }
                    }
                    return new SparseLongSet(this.highBits, this.lowBits, this.base, newOverflow);
                }
            }
        }
        // Absent values give back the same instance rather than a copy.
        return this;
    }

    public final boolean contains(long value) {
        long relativeValue = value - base;
        if (Intrinsics.compare(relativeValue, 0L) >= 0 && Intrinsics.compare(relativeValue, 64L) < 0) {
            return (1L << (int) relativeValue & lowBits) != 0L;
        }
        if (Intrinsics.compare(relativeValue, 64L) >= 0 && Intrinsics.compare(relativeValue, 128L) < 0) {
            return (1L << (int) relativeValue - 64 & highBits) != 0L;
        }
        // Offsets of 128 or more are never stored; only negative offsets go on to the overflow
        // search.
        if (Intrinsics.compare(relativeValue, 0L) > 0) {
            return false;
        }
        long[] overflow = this.overflow;
        return overflow != null && SnapshotId_jvmKt.binarySearch(overflow, value) >= 0;
    }

    public final SparseLongSet addAll(SparseLongSet other) {
        SparseLongSet accumulated = this;
        SparseLongSet empty = SparseLongSet.EMPTY;
        // Adding EMPTY returns this, and adding to EMPTY returns the other set itself.
        if (other == empty) {
            return this;
        }
        if (this == empty) {
            return other;
        }
        long otherBase = other.base;
        long[] otherOverflow = other.overflow;
        long otherLow = other.lowBits;
        long otherHigh = other.highBits;
        long base = this.base;
        long lowBits = this.lowBits;
        long highBits = this.highBits;
        // Fast path for a matching base and the identical overflow array: the window words are
        // ORed together.
        if (otherBase == base) {
            long[] baseOverflow = this.overflow;
            if (otherOverflow == baseOverflow) {
                return new SparseLongSet(highBits | otherHigh, lowBits | otherLow, base, baseOverflow);
            }
        }
        int highBit = 0;
        long[] overflow = this.overflow;
        if (overflow == null) {
            // Without an overflow of its own, this set is merged into the other one
            SparseLongSet merged;
            if (overflow != null) {
                int length = overflow.length;
                merged = other;
                for (int position = 0; position < length; position++) {
                    merged = merged.add(overflow[position]);
                }
            } else {
                merged = other;
            }
            // Own low bits become ownBase+bit and own high bits ownBase+64+bit; e.g. ownBase 128
            // with low bit 3 adds 131.
            long ownBase = this.base;
            if (lowBits != 0L) {
                for (int lowBit = 0; lowBit < 64; lowBit++) {
                    if ((1L << lowBit & lowBits) != 0L) {
                        merged = merged.add(lowBit + ownBase);
                    }
                }
            }
            if (highBits != 0L) {
                for (; highBit < 64; highBit++) {
                    if ((1L << highBit & highBits) != 0L) {
                        merged = merged.add(highBit + ownBase + 64L);
                    }
                }
            }
            return merged;
        }
        // Otherwise the other set's values are added into this one: overflow first, then the low
        // window, then the high window.
        if (otherOverflow != null) {
            for (long value : otherOverflow) {
                accumulated = accumulated.add(value);
            }
        }
        if (otherLow != 0L) {
            for (int lowBit = 0; lowBit < 64; lowBit++) {
                if ((1L << lowBit & otherLow) != 0L) {
                    accumulated = accumulated.add(lowBit + otherBase);
                }
            }
        }
        if (otherHigh != 0L) {
            for (; highBit < 64; highBit++) {
                if ((1L << highBit & otherHigh) != 0L) {
                    accumulated = accumulated.add(highBit + otherBase + 64L);
                }
            }
        }
        return accumulated;
    }

    public final SparseLongSet add(long value) {
        long base = this.base;
        long relativeValue = value - base;
        int lowCompare = Intrinsics.compare(relativeValue, 0L);
        long lowBits = this.lowBits;
        // An offset of 0 to 63 sets a bit in lowBits; a bit already set falls through to return
        // this.
        if (lowCompare >= 0 && Intrinsics.compare(relativeValue, 64L) < 0) {
            long mask = 1L << (int) relativeValue;
            if ((lowBits & mask) == 0L) {
                long newBase = this.base;
                long[] overflow = this.overflow;
                return new SparseLongSet(this.highBits, lowBits | mask, newBase, overflow);
            }
        } else {
            int highCompare = Intrinsics.compare(relativeValue, 64L);
            long highBits = this.highBits;
            if (highCompare >= 0 && Intrinsics.compare(relativeValue, 128L) < 0) {
                long mask = 1L << (int) relativeValue - 64;
                if ((highBits & mask) == 0L) {
                    long newBase = this.base;
                    long[] overflow = this.overflow;
                    return new SparseLongSet(highBits | mask, this.lowBits, newBase, overflow);
                }
            } else {
                int aboveCompare = Intrinsics.compare(relativeValue, 128L);
                int copyIndex = 0;
                long[] overflow = this.overflow;
                // An offset of 128 or more cannot fit, so the window has to move up first.
                if (aboveCompare >= 0) {
                    if (!contains(value)) {
                        // Move the window up to the value; bits that drop below it go to the overflow
                        long newBaseOverall = (value + 1L) / 64L * 64L;
                        // value+1 wraps negative only for Long.MAX_VALUE. The base is then pinned
                        // to 2^63 - 128, the highest multiple of 64 whose 128-value window ends at
                        // Long.MAX_VALUE. Otherwise, e.g., value 300 gives (301 / 64) * 64 = 256.
                        if (Intrinsics.compare(newBaseOverall, 0L) < 0) {
                            newBaseOverall = 9223372036854775680L;
                        }
                        OverflowBuilder overflowSet = null;
                        while (true) {
                            // Slides in steps of 64: each step moves the low bits into overflow
                            // and the high word down. The loop ends on reaching the target base,
                            // or when the high word is empty; in that case the window is cleared
                            // and the target base is used directly.
                            if (Intrinsics.compare(base, newBaseOverall) >= 0) {
                                newBaseOverall = base;
                                break;
                            }
                            if (lowBits != 0L) {
                                if (overflowSet == null) {
                                    overflowSet = new OverflowBuilder(overflow);
                                }
                                for (int bit = 0; bit < 64; bit++) {
                                    if ((lowBits & 1L << bit) != 0L) {
                                        // Every value appended here is at least the old base, so
                                        // it is above all existing overflow values and the list
                                        // stays ascending.
                                        overflowSet.list.add(bit + base);
                                    }
                                }
                            }
                            if (highBits == 0L) {
                                lowBits = 0L;
                                break;
                            }
                            base += 64L;
                            lowBits = highBits;
                            highBits = 0L;
                        }
                        long[] newOverflow;
                        if (overflowSet != null) {
                            MutableLongList collected = overflowSet.list;
                            int size = collected.getSize();
                            if (size == 0) {
                                newOverflow = null;
                            } else {
                                newOverflow = new long[size];
                                long[] copyArray = collected.content;
                                for (; copyIndex < size; copyIndex++) {
                                    newOverflow[copyIndex] = copyArray[copyIndex];
                                }
                            }
                            if (newOverflow == null) {
                                newOverflow = overflow;
                            }
                        } else {
                            newOverflow = overflow;
                        }
                        // The rebuilt window now covers value, so this recursive add lands in a
                        // window word; e.g. base 0 with bit 5 set, adding 300, gives overflow [5],
                        // base 256 and low bit 44.
                        return new SparseLongSet(highBits, lowBits, newBaseOverall, newOverflow).add(value);
                    }
                } else {
                    // Below base the value goes into overflow, as a one-element array when there
                    // was none.
                    if (overflow == null) {
                        long[] newOverflow = {value};
                        return new SparseLongSet(this.highBits, this.lowBits, this.base, newOverflow);
                    }
                    int index = SnapshotId_jvmKt.binarySearch(overflow, value);
                    if (index < 0) {
                        // binarySearch returns minus the insertion point minus 1 for a missing
                        // value; e.g. [3, 20] with 9 gives -2, insertAt 1 and [3, 9, 20]. A found
                        // index means the value is already present, and this is returned.
                        int insertAt = -(index + 1);
                        int length = overflow.length;
                        long[] newOverflow = new long[length + 1];
                        ArraysKt.copyInto(overflow, newOverflow, 0, 0, insertAt);
                        ArraysKt.copyInto(overflow, newOverflow, insertAt + 1, insertAt, length);
                        newOverflow[insertAt] = value;
                        long newLowBits = this.lowBits;
                        long newBase = this.base;
                        return new SparseLongSet(this.highBits, newLowBits, newBase, newOverflow);
                    }
                }
            }
        }
        return this;
    }

    @Override
    public final Iterator iterator() {
        // Values are produced lazily by the sequence that bitIterationLambda builds; nothing is
        // collected up front.
        return SequencesKt.iterator(BitIterationLambdaKt.bitIterationLambda(this));
    }

    @Override
    public final String toString() {
        try {
            // The text is the default Object text, then the values joined by commas inside
            // brackets, e.g. ending in [3, 9, 20].
            StringBuilder builder = new StringBuilder().append(super.toString()).append(" [");
            // The initial capacity is 10 because this set is not a Collection and has no known
            // size.
            ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(this, 10));
            Iterator iterator = iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                list.add(String.valueOf(((Number) iterator.next()).longValue()));
            }
            StringBuilder joined = new StringBuilder();
            ((Appendable) joined).append((CharSequence) "");
            int size = list.size();
            int count = 0;
            for (int i = 0; i < size; i++) {
                Object element = list.get(i);
                boolean isText = true;
                if (++count > 1) {
                    ((Appendable) joined).append((CharSequence) ", ");
                }
                if (element != null) {
                    isText = element instanceof CharSequence;
                }
                if (isText) {
                    ((Appendable) joined).append((CharSequence) element);
                } else if (element instanceof Character) {
                    ((Appendable) joined).append(((Character) element).charValue());
                } else {
                    ((Appendable) joined).append((CharSequence) element.toString());
                }
            }
            ((Appendable) joined).append((CharSequence) "");
            return builder.append(joined.toString()).append(']').toString();
        } catch (Throwable thrown) {
            // Any throwable raised while building the text is rethrown unchanged.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Own stand-in for the runtime's SnapshotIdArrayBuilder, whose list field is private.
    static final class OverflowBuilder {
        /**
         * Begins with the existing overflow values, if any; add then appends the values slid out
         * of the window before copying the list to an array.
         */
        final MutableLongList list = new MutableLongList(16);

        OverflowBuilder(long[] initial) {
            if (initial != null) {
                list.addAll(initial);
            }
        }
    }
}
