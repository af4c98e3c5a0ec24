/*
 * Finds the last value an arithmetic progression actually reaches from start toward end with a
 * nonzero step. It relies on a modulus helper whose result is never negative.
 */
package unnamed;

public abstract class ProgressionUtilsKt {
    public static final int intModDifference(int first, int second, int modulus) {
        return intMod(intMod(first, modulus) - intMod(second, modulus), modulus);
    }

    public static final long longModDifference(long first, long second, long modulus) {
        return longMod(longMod(first, modulus) - longMod(second, modulus), modulus);
    }

    /**
     * Example: start 1, end 10, step 4 gives intMod(10,4)=2 minus intMod(1,4)=1, so the difference
     * is 1 and the result is 9 (1, 5, 9). An empty progression returns end, and a step of zero
     * throws.
     */
    public static final int intProgressionLast(int start, int end, int step) {
        if (step > 0) {
            return start >= end ? end : end - intModDifference(end, start, step);
        } else if (step < 0) {
            return start <= end ? end : end + intModDifference(start, end, -step);
        } else {
            throw new IllegalArgumentException("Step is zero.");
        }
    }

    public static final long longProgressionLast(long start, long end, long step) {
        if (step > 0) {
            return start >= end ? end : end - longModDifference(end, start, step);
        } else if (step < 0) {
            return start <= end ? end : end + longModDifference(start, end, -step);
        } else {
            throw new IllegalArgumentException("Step is zero.");
        }
    }

    /**
     * Java % keeps the sign of the dividend, so -3 % 5 is -3, and adding 5 gives 2. The modulus
     * must be positive.
     */
    public static final int intMod(int value, int modulus) {
        int remainder = value % modulus;
        return remainder >= 0 ? remainder : remainder + modulus;
    }

    public static final long longMod(long value, long modulus) {
        long remainder = value % modulus;
        return remainder >= 0 ? remainder : remainder + modulus;
    }
}
