package unnamed;

/**
 * Events are either stateless singletons reached through their static instance field, or small
 * immutable holders of a value. Only SetHasLyrics overrides equals, so every other event compares
 * by identity. Always use the shared instance for the stateless ones, and expect two holders with
 * the same value to be unequal.
 */
public interface Event {
    /**
     * Stateless event. The implicit public constructor still allows extra instances, and those
     * would not equal instance.
     */
    final class Back implements Event {
        public static final Back instance;

        static {
            instance = new Back();
        }
    }

    final class Cancel implements Event {
        public static final Cancel instance;

        static {
            instance = new Cancel();
        }
    }

    final class Cancelled implements Event {
        public static final Cancelled instance;

        static {
            instance = new Cancelled();
        }
    }

    final class Close implements Event {
        public static final Close instance;

        static {
            instance = new Close();
        }
    }

    final class Confirm implements Event {
        public static final Confirm instance;

        static {
            instance = new Confirm();
        }
    }

    /**
     * Carries one int. Nothing here checks its range or unit; the sender decides them.
     */
    final class Count implements Event {
        public final int value;

        public Count(final int value) {
            this.value = value;
        }

        public final int getValue() {
            return this.value;
        }
    }

    final class Dismiss implements Event {
        public static final Dismiss instance;

        static {
            instance = new Dismiss();
        }
    }

    final class Done implements Event {
        public static final Done instance;

        static {
            instance = new Done();
        }
    }

    final class Duration implements Event {
        public final int value;

        public Duration(final int value) {
            this.value = value;
        }

        public final int getValue() {
            return this.value;
        }
    }

    final class Enabled implements Event {
        public final boolean enabled;

        public Enabled(final boolean enabled) {
            this.enabled = enabled;
        }

        public final boolean getEnabled() {
            return this.enabled;
        }
    }

    /**
     * The float is stored as given, so NaN or values outside any expected range are not rejected.
     */
    final class FloatRatio implements Event {
        public final float value;

        public FloatRatio(final float value) {
            this.value = value;
        }

        public final float getValue() {
            return this.value;
        }
    }

    final class Failure implements Event {
        public static final Failure instance;

        static {
            instance = new Failure();
        }
    }

    final class Height implements Event {
        public final int value;

        public Height(final int value) {
            this.value = value;
        }

        public final int getValue() {
            return this.value;
        }
    }

    final class Idle implements Event {
        public static final Idle instance;

        static {
            instance = new Idle();
        }
    }

    final class Index implements Event {
        public final int value;

        public Index(final int value) {
            this.value = value;
        }

        public final int getValue() {
            return this.value;
        }
    }

    /**
     * Both ints are kept in constructor order and are never swapped or sorted.
     */
    final class IntPair implements Event {
        public final int first;
        public final int second;

        public IntPair(final int first, final int second) {
            this.first = first;
            this.second = second;
        }

        public final int getFirst() {
            return this.first;
        }

        public final int getSecond() {
            return this.second;
        }
    }

    final class LongValue implements Event {
        public final long value;

        public LongValue(final long value) {
            this.value = value;
        }

        public final long getValue() {
            return this.value;
        }
    }

    final class Loading implements Event {
        public static final Loading instance;

        static {
            instance = new Loading();
        }
    }

    final class Mute implements Event {
        public static final Mute instance;

        static {
            instance = new Mute();
        }
    }

    final class Next implements Event {
        public static final Next instance;

        static {
            instance = new Next();
        }
    }

    final class Offset implements Event {
        public final int value;

        public Offset(final int value) {
            this.value = value;
        }

        public final int getValue() {
            return this.value;
        }
    }

    final class Open implements Event {
        public static final Open instance;

        static {
            instance = new Open();
        }
    }

    final class Pause implements Event {
        public static final Pause instance;

        static {
            instance = new Pause();
        }
    }

    final class Play implements Event {
        public static final Play instance;

        static {
            instance = new Play();
        }
    }

    final class Position implements Event {
        public final int value;

        public Position(final int value) {
            this.value = value;
        }

        public final int getValue() {
            return this.value;
        }
    }

    final class Previous implements Event {
        public static final Previous instance;

        static {
            instance = new Previous();
        }
    }

    final class Radius implements Event {
        public final int value;

        public Radius(final int value) {
            this.value = value;
        }

        public final int getValue() {
            return this.value;
        }
    }

    final class Refresh implements Event {
        public static final Refresh instance;

        static {
            instance = new Refresh();
        }
    }

    final class Repeat implements Event {
        public static final Repeat instance;

        static {
            instance = new Repeat();
        }
    }

    final class Retry implements Event {
        public static final Retry instance;

        static {
            instance = new Retry();
        }
    }

    /**
     * This is the only event with value equality, so it can be compared or deduplicated by its
     * flag. Two SetHasLyrics(true) are equal and hash alike.
     */
    final class SetHasLyrics implements Event {
        public final boolean hasLyrics;

        public SetHasLyrics(final boolean hasLyrics) {
            this.hasLyrics = hasLyrics;
        }

        @Override
        public boolean equals(final Object o) {
            return this == o || (o instanceof SetHasLyrics && this.hasLyrics == ((SetHasLyrics)o).hasLyrics);
        }

        public final boolean getHasLyrics() {
            return this.hasLyrics;
        }

        @Override
        public int hashCode() {
            // Consistent with equals, because the hash depends only on hasLyrics.
            return Boolean.hashCode(this.hasLyrics);
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder();
            sb.append("SetHasLyrics(hasLyrics=");
            sb.append(this.hasLyrics);
            sb.append(')');
            return sb.toString();
        }
    }

    final class Shuffle implements Event {
        public static final Shuffle instance;

        static {
            instance = new Shuffle();
        }
    }

    final class Size2 implements Event {
        public final int value;

        public Size2(final int value) {
            this.value = value;
        }

        public final int getValue() {
            return this.value;
        }
    }

    final class Skip implements Event {
        public static final Skip instance;

        static {
            instance = new Skip();
        }
    }

    final class Stop implements Event {
        public static final Stop instance;

        static {
            instance = new Stop();
        }
    }
}
