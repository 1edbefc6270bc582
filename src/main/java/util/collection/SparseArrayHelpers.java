package util.collection;

/** Array helpers for the sparse arrays. */
final class SparseArrayHelpers {
    static final long[] EMPTY_LONGS = new long[0];
    static final Object[] EMPTY_OBJECTS = new Object[0];

    private SparseArrayHelpers() {
    }

    /** A size that fills the allocator's bucket for that many longs. */
    static int idealLongArraySize(int need) {
        // Need 3: 24 bytes fits the 52-byte size (64 − 12), giving 52 / 8 = 6 longs.
        return idealByteArraySize(need * 8) / 8;
    }

    private static int idealByteArraySize(int need) {
        for (int i = 4; i < 32; i++) {
            if (need <= (1 << i) - 12) {
                return (1 << i) - 12;
            }
        }
        return need;
    }

    /** Searches the first size keys; a miss returns the complement of the insertion point. */
    static int binarySearch(long[] array, int size, long value) {
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi) {
            // The unsigned shift keeps mid right even if lo + hi overflows int.
            int mid = (lo + hi) >>> 1;
            long midVal = array[mid];
            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal > value) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        // ~lo is negative for every miss; a caller inserts at ~result.
        return ~lo;
    }
}
