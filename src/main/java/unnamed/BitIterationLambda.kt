package unnamed

// Yields the overflow values, then the set bits of the low word and the high word, offset from base.
internal fun SparseLongSet.bitIterationLambda(): suspend SequenceScope<Long>.() -> Unit = bits@{
    val highBits = highBits
    val base = base
    val lowBits = lowBits
    val overflow = overflow
    if (overflow != null) {
        val iterator = overflow.iterator()
        while (iterator.hasNext()) {
            yield(iterator.next())
        }
    }

    for (bitIndex in 0 until Long.SIZE_BITS) {
        if (lowBits and (1L shl bitIndex) != 0L) {
            yield(base + bitIndex)
        }
    }

    // With no high bits set, the sequence ends after the low word.
    if (highBits == 0L) {
        return@bits
    }

    for (bitIndex in 0 until Long.SIZE_BITS) {
        if (highBits and (1L shl bitIndex) != 0L) {
            // High-word bits sit 64 above base. For example, bit 3 with base 100 yields 167, while
            // the same bit in the low word yields 103.
            yield(base + bitIndex.toLong() + Long.SIZE_BITS)
        }
    }
}
