/*
 * Immutable holder of three values with component-style accessors, value-based equals and
 * hashCode, and a toString in parentheses. It serializes only when all three values are
 * serializable.
 */
package unnamed;

import java.io.Serializable;

public final class ValueTriple<A, B, C> implements Serializable {
    public final A first;
    public final B second;
    public final C third;

    public ValueTriple(A first, B second, C third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * The getters and componentN methods all return Object, so callers must cast to get back A, B
     * or C.
     */
    public final Object getFirst() {
        return this.first;
    }

    public final Object getSecond() {
        return this.second;
    }

    public final Object getThird() {
        return this.third;
    }

    public final Object component1() {
        return this.first;
    }

    public final Object component2() {
        return this.second;
    }

    public final Object component3() {
        return this.third;
    }

    /**
     * Null elements print as "null", for example "(1, x, null)".
     */
    public String toString() {
        return "(" + this.first + ", " + this.second + ", " + this.third + ')';
    }

    /**
     * Combines the element hashes as (h1*31 + h2)*31 + h3, with null counting as 0. For example,
     * hashes 1, 2 and 3 give (31+2)*31+3 = 1026.
     */
    public int hashCode() {
        Object value = this.first;
        int hash;
        if (value != null) {
            hash = value.hashCode();
        } else {
            hash = 0;
        }

        int partial = hash * 31;
        value = this.second;
        int secondHash;
        if (value != null) {
            secondHash = value.hashCode();
        } else {
            secondHash = 0;
        }

        int combined = (partial + secondHash) * 31;
        value = this.third;
        if (value != null) {
            hash = value.hashCode();
        } else {
            hash = 0;
        }

        return combined + hash;
    }

    /**
     * Type arguments are erased, so any ValueTriple whose elements match pairwise through
     * Intrinsics.areEqual counts as equal.
     */
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ValueTriple) {
                ValueTriple triple = (ValueTriple) other;
                if (Intrinsics.areEqual(this.first, triple.first) && Intrinsics.areEqual(this.second, triple.second) && Intrinsics.areEqual(this.third, triple.third)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
