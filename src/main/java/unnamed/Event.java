/*
 * A set of event messages, each a nested final class that implements Event. Events without data
 * are singletons exposed through a static instance built when their class initializes, so a
 * receiver can test them by identity. Events with data hold one or two immutable values that are
 * set in the constructor. Only SetHasLyrics defines equals, hashCode and toString, so every other
 * data event compares by reference, and two events holding the same number are not equal.
 */
package unnamed;

public interface Event {
    /**
     * Start and stop are separate singletons, and the increase and decrease pairs for the cache
     * limit and the count step follow the same shape.
     */
    final class CacheLimitDecreaseStart implements Event {
        /**
         * Created once in the static initializer; the class still has an implicit public
         * constructor, so an identity check matches only this shared instance.
         */
        public static final CacheLimitDecreaseStart instance;

        static {
            instance = new CacheLimitDecreaseStart();
        }
    }

    final class CacheLimitDecreaseStop implements Event {
        public static final CacheLimitDecreaseStop instance;

        static {
            instance = new CacheLimitDecreaseStop();
        }
    }

    final class CacheLimitIncreaseStop implements Event {
        public static final CacheLimitIncreaseStop instance;

        static {
            instance = new CacheLimitIncreaseStop();
        }
    }

    final class RemoveAd implements Event {
        public static final RemoveAd instance;

        static {
            instance = new RemoveAd();
        }
    }

    final class Confirm implements Event {
        public static final Confirm instance;

        static {
            instance = new Confirm();
        }
    }

    /**
     * Holds a signed int that is stored unchecked, so zero and negative values pass through as
     * given.
     */
    final class AdjustCountStep implements Event {
        public final int adjustMs;

        public AdjustCountStep(final int adjustMs) {
            this.adjustMs = adjustMs;
        }

        public final int getAdjustMs() {
            return this.adjustMs;
        }
    }

    final class Dismiss implements Event {
        public static final Dismiss instance;

        static {
            instance = new Dismiss();
        }
    }

    /**
     * The banner events, including the load-failed one and the auto-refresh pair, carry no data,
     * so no failure detail travels with them.
     */
    final class BannerLoaded implements Event {
        public static final BannerLoaded instance;

        static {
            instance = new BannerLoaded();
        }
    }

    /**
     * RepeatEnd and RepeatStart each carry one bound, and RepeatRange below carries both at once.
     */
    final class RepeatEnd implements Event {
        public final int endTime;

        public RepeatEnd(final int endTime) {
            this.endTime = endTime;
        }

        public final int getEndTime() {
            return this.endTime;
        }
    }

    /**
     * Carries a single boolean; with no equals, Enabled(true) is not equal to a second
     * Enabled(true).
     */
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
     * Any float, including NaN or an infinity, is stored without checks.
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

    final class BannerLoadFailed implements Event {
        public static final BannerLoadFailed instance;

        static {
            instance = new BannerLoadFailed();
        }
    }

    /**
     * Stores any int, negative values included.
     */
    final class Height implements Event {
        public final int value;

        public Height(final int value) {
            this.value = value;
        }

        public final int getValue() {
            return this.value;
        }
    }

    final class CountStepDecreaseStart implements Event {
        public static final CountStepDecreaseStart instance;

        static {
            instance = new CountStepDecreaseStart();
        }
    }

    final class RepeatStart implements Event {
        public final int startTime;

        public RepeatStart(final int startTime) {
            this.startTime = startTime;
        }

        public final int getStartTime() {
            return this.startTime;
        }
    }

    /**
     * The constructor does not require startTime to be at most endTime, so an inverted pair such
     * as (5000, 1000) is stored as given.
     */
    final class RepeatRange implements Event {
        public final int startTime;
        public final int endTime;

        public RepeatRange(final int startTime, final int endTime) {
            this.startTime = startTime;
            this.endTime = endTime;
        }

        public final int getStartTime() {
            return this.startTime;
        }

        public final int getEndTime() {
            return this.endTime;
        }
    }

    /**
     * The only event here that carries a long.
     */
    final class LongValue implements Event {
        public final long value;

        public LongValue(final long value) {
            this.value = value;
        }

        public final long getValue() {
            return this.value;
        }
    }

    final class LoadBanner implements Event {
        public static final LoadBanner instance;

        static {
            instance = new LoadBanner();
        }
    }

    final class CountStepDecreaseStop implements Event {
        public static final CountStepDecreaseStop instance;

        static {
            instance = new CountStepDecreaseStop();
        }
    }

    final class ResumePlayback implements Event {
        public static final ResumePlayback instance;

        static {
            instance = new ResumePlayback();
        }
    }

    /**
     * SeekBy and SeekTo each hold one int and differ only in class, so a receiver must dispatch on
     * the type and not the value.
     */
    final class SeekBy implements Event {
        public final int seekTimeMs;

        public SeekBy(final int seekTimeMs) {
            this.seekTimeMs = seekTimeMs;
        }

        public final int getSeekTimeMs() {
            return this.seekTimeMs;
        }
    }

    final class ShowBanner implements Event {
        public static final ShowBanner instance;

        static {
            instance = new ShowBanner();
        }
    }

    final class StopBannerAutoRefresh implements Event {
        public static final StopBannerAutoRefresh instance;

        static {
            instance = new StopBannerAutoRefresh();
        }
    }

    final class StartBannerAutoRefresh implements Event {
        public static final StartBannerAutoRefresh instance;

        static {
            instance = new StartBannerAutoRefresh();
        }
    }

    final class SeekTo implements Event {
        public final int time;

        public SeekTo(final int time) {
            this.time = time;
        }

        public final int getTime() {
            return this.time;
        }
    }

    final class CacheLimitIncreaseStart implements Event {
        public static final CacheLimitIncreaseStart instance;

        static {
            instance = new CacheLimitIncreaseStart();
        }
    }

    /**
     * Same shape as AdjustCountStep but a distinct class, so a handler for one never receives the
     * other.
     */
    final class AdjustCacheLimit implements Event {
        public final int adjustMs;

        public AdjustCacheLimit(final int adjustMs) {
            this.adjustMs = adjustMs;
        }

        public final int getAdjustMs() {
            return this.adjustMs;
        }
    }

    final class RefreshPlayer implements Event {
        public static final RefreshPlayer instance;

        static {
            instance = new RefreshPlayer();
        }
    }

    final class CountStepIncreaseStart implements Event {
        public static final CountStepIncreaseStart instance;

        static {
            instance = new CountStepIncreaseStart();
        }
    }

    final class CheckInterstitial implements Event {
        public static final CheckInterstitial instance;

        static {
            instance = new CheckInterstitial();
        }
    }

    /**
     * The only event with value equality: equals, hashCode and toString all use hasLyrics.
     */
    final class SetHasLyrics implements Event {
        public final boolean hasLyrics;

        public SetHasLyrics(final boolean hasLyrics) {
            this.hasLyrics = hasLyrics;
        }

        @Override
        public boolean equals(final Object o) {
            // Two SetHasLyrics(true) instances are equal, so this event can be deduplicated or
            // used as a map key.
            return this == o || (o instanceof SetHasLyrics && this.hasLyrics == ((SetHasLyrics)o).hasLyrics);
        }

        public final boolean getHasLyrics() {
            return this.hasLyrics;
        }

        @Override
        public int hashCode() {
            // Boolean.hashCode gives 1231 for true and 1237 for false, which is consistent with
            // equals.
            return Boolean.hashCode(this.hasLyrics);
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder();
            sb.append("SetHasLyrics(hasLyrics=");
            sb.append(this.hasLyrics);
            sb.append(')');
            // Produces, for example, SetHasLyrics(hasLyrics=false).
            return sb.toString();
        }
    }

    final class CountStepIncreaseStop implements Event {
        public static final CountStepIncreaseStop instance;

        static {
            instance = new CountStepIncreaseStop();
        }
    }

    /**
     * Carries one int taken as given, with no check against any repeat range.
     */
    final class MoveToRepeatStart implements Event {
        public final int repeatStartTime;

        public MoveToRepeatStart(final int repeatStartTime) {
            this.repeatStartTime = repeatStartTime;
        }

        public final int getRepeatStartTime() {
            return this.repeatStartTime;
        }
    }

    final class Skip implements Event {
        public static final Skip instance;

        static {
            instance = new Skip();
        }
    }

    /**
     * Its own type, separate from the Stop-suffixed pair events such as CountStepIncreaseStop.
     */
    final class Stop implements Event {
        public static final Stop instance;

        static {
            instance = new Stop();
        }
    }
}
