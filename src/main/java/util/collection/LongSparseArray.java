/*
 * Map from long keys to objects kept as two parallel arrays sorted by key and searched by binary
 * search. A delete only marks its value slot with the DELETED sentinel and sets a flag. gc then
 * compacts lazily, the next time size, index or positional access needs real positions. put reuses
 * a deleted slot at the insertion point and otherwise shifts entries right, growing the arrays
 * when they are full.
 */
package util.collection;

public class LongSparseArray<E> implements Cloneable {
    // Marks removed slots; they are compacted lazily by gc().
    private static final Object DELETED = new Object();
    private boolean needsGarbageCollection;
    private long[] keys;
    /**
     * Counts deleted slots as well until gc runs.
     */
    private int size;
    private Object[] values;

    public LongSparseArray() {
        this(10);
    }

    public LongSparseArray(int initialCapacity) {
        this.needsGarbageCollection = false;
        if (initialCapacity == 0) {
            this.keys = SparseArrayHelpers.EMPTY_LONGS;
            this.values = SparseArrayHelpers.EMPTY_OBJECTS;
        } else {
            initialCapacity = SparseArrayHelpers.idealLongArraySize(initialCapacity);
            this.keys = new long[initialCapacity];
            this.values = new Object[initialCapacity];
        }
    }

    /**
     * Slides live entries left over DELETED ones. Example: keys [1,2,3], values [a,DELETED,c],
     * size 3 become keys [1,3,…], values [a,c,null], size 2. Stale keys past size are never read
     * because every search is bounded by size.
     */
    private void gc() {
        int n = this.size;
        long[] keys = this.keys;
        Object[] values = this.values;
        int o = 0;
        int i;
        for (i = 0; i < n; i++) {
            Object val = values[i];
            if (val != DELETED) {
                if (i != o) {
                    keys[o] = keys[i];
                    values[o] = val;
                    values[i] = null;
                }
                o++;
            }
        }
        this.needsGarbageCollection = false;
        this.size = o;
    }

    public void clear() {
        int n = this.size;
        Object[] values = this.values;
        for (int i = 0; i < n; i++) {
            // Values are nulled so the array holds no references; keys need no clearing since size
            // bounds them.
            values[i] = null;
        }
        this.size = 0;
        this.needsGarbageCollection = false;
    }

    @Override
    public LongSparseArray<E> clone() {
        try {
            // The arrays are copied so the two maps change independently, but the stored value
            // objects are shared.
            LongSparseArray<E> clone = (LongSparseArray) super.clone();
            clone.keys = (long[]) this.keys.clone();
            clone.values = (Object[]) this.values.clone();
            return clone;
        } catch (CloneNotSupportedException cnse) {
            throw new AssertionError(cnse);
        }
    }

    public E get(long key) {
        return get(key, null);
    }

    public E get(long key, E valueIfKeyNotFound) {
        int i = SparseArrayHelpers.binarySearch(this.keys, this.size, key);
        if (i >= 0) {
            // get checks the sentinel directly, so it needs no gc.
            if (this.values[i] == DELETED) {
                return valueIfKeyNotFound;
            }
            return (E) this.values[i];
        }
        return valueIfKeyNotFound;
    }

    public int indexOfKey(long key) {
        if (this.needsGarbageCollection) {
            gc();
        }
        return SparseArrayHelpers.binarySearch(this.keys, this.size, key);
    }

    public long keyAt(int index) {
        if (this.needsGarbageCollection) {
            gc();
        }
        return this.keys[index];
    }

    public void put(long key, E value) {
        // A non-negative result is an existing key, including a deleted one, which this overwrite
        // revives. A negative result is the complement of the insertion point. Example: with keys
        // [2,5], put 4 gives ~1, so 5 shifts to index 2, 4 goes in index 1 and size becomes 3.
        int i = SparseArrayHelpers.binarySearch(this.keys, this.size, key);
        if (i >= 0) {
            this.values[i] = value;
            return;
        }
        i = ~i;
        // A deleted slot at the insertion point is reused in place.
        if (i >= this.size || this.values[i] != DELETED) {
            // Compacts only when the arrays are full. The insertion index is recomputed because
            // compaction moves entries.
            if (this.needsGarbageCollection && this.size >= this.keys.length) {
                gc();
                i = ~SparseArrayHelpers.binarySearch(this.keys, this.size, key);
            }
            if (this.size >= this.keys.length) {
                int n = SparseArrayHelpers.idealLongArraySize(this.size + 1);
                long[] nkeys = new long[n];
                Object[] nvalues = new Object[n];
                System.arraycopy(this.keys, 0, nkeys, 0, this.keys.length);
                System.arraycopy(this.values, 0, nvalues, 0, this.values.length);
                this.keys = nkeys;
                this.values = nvalues;
            }
            if (this.size - i != 0) {
                System.arraycopy(this.keys, i, this.keys, i + 1, this.size - i);
                System.arraycopy(this.values, i, this.values, i + 1, this.size - i);
            }
            this.keys[i] = key;
            this.values[i] = value;
            this.size++;
            return;
        }
        this.keys[i] = key;
        this.values[i] = value;
    }

    /**
     * The key stays in place, so a later put of the same key finds it and overwrites the sentinel.
     */
    public void delete(long key) {
        int i = SparseArrayHelpers.binarySearch(this.keys, this.size, key);
        if (i >= 0 && this.values[i] != DELETED) {
            this.values[i] = DELETED;
            this.needsGarbageCollection = true;
        }
    }

    public void removeAt(int index) {
        // The index is taken against the current slots, with no compaction beforehand.
        if (this.values[index] != DELETED) {
            this.values[index] = DELETED;
            this.needsGarbageCollection = true;
        }
    }

    public int size() {
        if (this.needsGarbageCollection) {
            gc();
        }
        return this.size;
    }

    public E valueAt(int index) {
        if (this.needsGarbageCollection) {
            gc();
        }
        return (E) this.values[index];
    }

    public String toString() {
        // size() compacts first, so keyAt and valueAt in the loop trigger no further gc.
        if (size() <= 0) {
            return "{}";
        }
        StringBuilder buffer = new StringBuilder(this.size * 28);
        buffer.append('{');
        int i;
        for (i = 0; i < this.size; i++) {
            if (i > 0) {
                buffer.append(", ");
            }
            long key = keyAt(i);
            buffer.append(key);
            buffer.append('=');
            Object value = valueAt(i);
            // A map that contains itself prints a placeholder instead of recursing forever.
            if (value != this) {
                buffer.append(value);
            } else {
                buffer.append("(this Map)");
            }
        }
        buffer.append('}');
        return buffer.toString();
    }
}
