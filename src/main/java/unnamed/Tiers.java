/*
 * Five distinct Tier instances created once at class load and exposed through static fields and
 * matching getters. Each getter returns the same object on every call, so callers can compare
 * tiers by identity.
 */
package unnamed;

public abstract class Tiers {
    public static final Tier first = new Tier();
    public static final Tier second = new Tier();
    public static final Tier third = new Tier();
    public static final Tier fourth = new Tier();
    public static final Tier fifth = new Tier();

    public static final Tier getFirst() {
        return first;
    }

    public static final Tier getSecond() {
        return second;
    }

    public static final Tier getFifth() {
        return fifth;
    }

    public static final Tier getFourth() {
        return fourth;
    }

    public static final Tier getThird() {
        return third;
    }
}
