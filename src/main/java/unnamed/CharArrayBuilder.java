/*
 * Appends chars into a growable array and returns a copy trimmed to the written length. position
 * counts the chars written so far.
 */
package unnamed;

import java.util.Arrays;

public final class CharArrayBuilder extends j94 {
    public char[] buffer;
    public int position;

    /**
     * The given array is adopted directly, with position at its end, so its contents count as
     * already written. b(10) then ensures a capacity of at least 10.
     */
    public CharArrayBuilder(char[] bufferWithData) {
        super();
        this.buffer = bufferWithData;
        this.position = bufferWithData.length;
        b(10);
    }

    // Grows the buffer to at least the required capacity, at least doubling it
    @Override
    public void b(int requiredCapacity) {
        char[] current = this.buffer;
        if (current.length < requiredCapacity) {
            char[] grown = Arrays.copyOf(current, ae4.e(requiredCapacity, current.length * 2));
            this.buffer = grown;
        }
    }

    @Override
    public int d() {
        return this.position;
    }

    public final void append(char c) {
        // makes room for one more char
        j94.c(this, 0, 1, null);
        char[] current = this.buffer;
        int index = d();
        this.position = index + 1;
        current[index] = c;
    }

    /**
     * Returns a new array holding exactly position chars, so later appends do not change it and
     * spare capacity is left out.
     */
    @Override
    public char[] a() {
        char[] result = Arrays.copyOf(this.buffer, d());
        return result;
    }
}
