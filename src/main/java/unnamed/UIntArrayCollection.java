/*
 * A read-only Collection over an int array whose elements are exposed as UInt objects. Most work
 * lives in static helpers that take the raw array, and the instance methods pass this.storage to
 * them. contains and containsAll take the int out of each UInt before searching, hashCode and
 * toString use the array contents, and the iterator walks the array by index. Every Collection
 * mutator throws UnsupportedOperationException, but the array reference is stored as given and
 * setElement writes into it directly.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class UIntArrayCollection implements Collection, KMappedMarker {
    /**
     * The array reference passed in, never copied, so its length fixes size() for the life of the
     * collection.
     */
    public final int[] storage;

    @Override
    public Object[] toArray() {
        return CollectionToArray.toArray(this);
    }

    @Override
    public Object[] toArray(Object[] array) {
        Intrinsics.checkNotNullParameter(array, "array");
        return CollectionToArray.toArray(this, array);
    }

    /**
     * Stores the reference without a null check; wrap goes through this same path.
     */
    public UIntArrayCollection(int[] storage) {
        this.storage = storage;
    }

    public static final UIntArrayCollection wrap(int[] storage) {
        return new UIntArrayCollection(storage);
    }

    public static int[] allocate(int size) {
        // A new int array is zero-filled, so every element starts as 0. A negative size throws
        // NegativeArraySizeException.
        return requireStorage(new int[size]);
    }

    public static int[] requireStorage(int[] storage) {
        Intrinsics.checkNotNullParameter(storage, "storage");
        return storage;
    }

    public static boolean storageContains(int[] storage, int element) {
        // Compares raw int values, so a match is exact bit equality whatever sign the int appears
        // to have.
        return ArraysKt.contains(storage, element);
    }

    public static boolean storageContainsAll(int[] storage, Collection elements) {
        Intrinsics.checkNotNullParameter(elements, "elements");
        Iterable iterable = elements;
        // An empty argument returns true, even when the storage itself is empty.
        if (((Collection) iterable).isEmpty()) {
            return true;
        }
        for (Object element : iterable) {
            // Any element that is not a UInt, including null, counts as not found and ends the
            // loop with false. For storage [1, 2] and elements [UInt 2, Long 2], the Long fails
            // the check and the result is false.
            UInt it = element instanceof UInt ? (UInt) element : null;
            boolean found = false;
            if (it != null && ArraysKt.contains(storage, it.f())) {
                found = true;
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    public static boolean storageEquals(int[] storage, Object other) {
        // Only another UIntArrayCollection can be equal; any other type, including null, gives
        // false.
        if (!(other instanceof UIntArrayCollection)) {
            return false;
        }
        return Intrinsics.areEqual(storage, ((UIntArrayCollection) other).getStorage());
    }

    public static final int getElement(int[] storage, int index) {
        // An index outside 0..length-1 throws ArrayIndexOutOfBoundsException from the array
        // access.
        return UInt.b(storage[index]);
    }

    public static int lengthOf(int[] storage) {
        return storage.length;
    }

    public static int storageHashCode(int[] storage) {
        // Content-based, so two arrays holding the same values in the same order give the same
        // hash.
        return Arrays.hashCode(storage);
    }

    public static boolean storageIsEmpty(int[] storage) {
        return storage.length == 0;
    }

    public static Iterator storageIterator(int[] storage) {
        return new UIntArrayIterator(storage);
    }

    public static final void setElement(int[] storage, int index, int value) {
        // Writes straight into the array, which bypasses the read-only mutators and is visible
        // through every reference to that array.
        storage[index] = value;
    }

    public static String storageToString(int[] storage) {
        // Values print as signed ints: storage [1, -1] gives "UIntArray(storage=[1, -1])".
        return "UIntArray(storage=" + Arrays.toString(storage) + ')';
    }

    @Override
    public boolean add(Object element) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public boolean addAll(Collection elements) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public void clear() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final boolean contains(Object element) {
        // A null or non-UInt argument returns false without searching the array.
        return element instanceof UInt && containsUInt(((UInt) element).f());
    }

    @Override
    public boolean containsAll(Collection elements) {
        Intrinsics.checkNotNullParameter(elements, "elements");
        return storageContainsAll(this.storage, elements);
    }

    @Override
    public boolean equals(Object other) {
        return storageEquals(this.storage, other);
    }

    public boolean containsUInt(int element) {
        return storageContains(this.storage, element);
    }

    @Override
    public int hashCode() {
        return storageHashCode(this.storage);
    }

    @Override
    public boolean isEmpty() {
        return storageIsEmpty(this.storage);
    }

    @Override
    public Iterator iterator() {
        return storageIterator(this.storage);
    }

    public int getSize() {
        return lengthOf(this.storage);
    }

    @Override
    public boolean remove(Object element) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public boolean removeAll(Collection elements) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public boolean retainAll(Collection elements) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public int size() {
        // Equal to the array length, including zero for an empty array.
        return getSize();
    }

    @Override
    public String toString() {
        return storageToString(this.storage);
    }

    public final int[] getStorage() {
        return this.storage;
    }

    /**
     * A forward-only cursor over the array. index holds the next position to read and starts at 0.
     */
    public static final class UIntArrayIterator implements Iterator, KMappedMarker {
        public int index;
        public final int[] storage;

        public UIntArrayIterator(int[] storage) {
            Intrinsics.checkNotNullParameter(storage, "array");
            this.storage = storage;
        }

        public int nextRaw() {
            int index = this.index;
            int[] array = this.storage;
            // Reading past the end throws NoSuchElementException with the index as its message,
            // for example "3" for a three-element array.
            if (index >= array.length) {
                throw new NoSuchElementException(String.valueOf(this.index));
            }
            this.index = index + 1;
            return UInt.b(array[index]);
        }

        @Override
        public boolean hasNext() {
            // True while index is below the array length; stays false once every element has been
            // read.
            return this.index < this.storage.length;
        }

        @Override
        public Object next() {
            return UInt.a(nextRaw());
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }
}
