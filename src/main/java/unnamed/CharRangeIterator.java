/*
 * Iterates chars from a start to an inclusive end by a signed step.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class CharRangeIterator extends CharIteratorBase {
    public final int step;
    public boolean hasRemaining;
    public int next;
    public final int end;

    public CharRangeIterator(char c, char c2, int i) {
        this.step = i;
        this.end = c2;
        boolean z = false;
        // The range is non-empty only if the start is at or before the end in the step's
        // direction, for example 'c' to 'a' by -1.
        if (i > 0 ? Intrinsics.compare(c, c2) <= 0 : Intrinsics.compare(c, c2) >= 0) {
            z = true;
        }
        this.hasRemaining = z;
        this.next = !z ? c2 : c;
    }

    @Override // java.util.Iterator
    public boolean hasNext() {
        return this.hasRemaining;
    }

    @Override
    public char nextChar() {
        int i = this.next;
        // Reaching the end yields it once and clears hasRemaining, so 'a','c',1 gives a, b, c, and
        // a fourth call throws.
        if (i == this.end) {
            if (this.hasRemaining) {
                this.hasRemaining = false;
            } else {
                throw new NoSuchElementException();
            }
        } else {
            this.next = this.step + i;
        }
        return (char) i;
    }
}
