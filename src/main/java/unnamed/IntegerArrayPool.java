/*
 * ArrayAccessor for int arrays: it creates arrays of a given length, reports an array's length,
 * and tags itself IntegerArrayPool.
 */
package unnamed;

public final class IntegerArrayPool implements ArrayAccessor {
    @Override
    public String getTag() {
        return "IntegerArrayPool";
    }

    @Override
    public int indexOf(Object array) {
        // Returns the array length, not a position; the cast requires an int[].
        return arrayLength((int[]) array);
    }

    @Override
    public int[] newArray(int size) {
        return new int[size];
    }

    @Override
    public int size() {
        return 4;
    }

    public int arrayLength(int[] array) {
        return array.length;
    }
}
