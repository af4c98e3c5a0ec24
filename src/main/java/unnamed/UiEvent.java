/*
 * Set of UI events: float and int value carriers, four singletons without data, and two ad-display
 * events that carry a required ad. Only the ad events define equals and hashCode, comparing by the
 * ad, so the value carriers compare by identity.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public interface UiEvent {

    /**
     * equals is not overridden, so two FloatEvents with the same value are different events.
     */
    public static final class FloatEvent implements UiEvent {
        public final float value;

        public FloatEvent(float value) {
            this.value = value;
        }

        public final float getValue() {
            return this.value;
        }
    }

    /**
     * As with FloatEvent, two IntEvents holding the same number are not equal.
     */
    public static final class IntEvent implements UiEvent {
        public final int value;

        public IntEvent(int value) {
            this.value = value;
        }

        public final int getValue() {
            return this.value;
        }
    }

    public static final class Confirm implements UiEvent {
        /**
         * Each event without data uses one shared instance, so a reference comparison identifies
         * it.
         */
        public static final Confirm INSTANCE = new Confirm();
    }

    public static final class Dismiss implements UiEvent {
        public static final Dismiss INSTANCE = new Dismiss();
    }

    public static final class ResumePlayback implements UiEvent {
        public static final ResumePlayback INSTANCE = new ResumePlayback();
    }

    public static final class Skip implements UiEvent {
        public static final Skip INSTANCE = new Skip();
    }

    public static final class ShowBottomBanner implements UiEvent {
        public final BannerAd banner;

        public ShowBottomBanner(BannerAd banner) {
            Intrinsics.checkNotNullParameter(banner, "banner");
            this.banner = banner;
        }

        public final BannerAd getBanner() {
            return this.banner;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof ShowBottomBanner)) {
                return false;
            }
            // Two events are equal when their banners are equal by equals, so showing the same
            // banner twice produces equal events.
            if (!Intrinsics.areEqual((Object)this.banner, (Object)((ShowBottomBanner)other).banner)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // The hash depends on the banner alone, which keeps it consistent with equals.
            return this.banner.hashCode();
        }

        @Override
        public final String toString() {
            return "ShowBottomBanner(banner=" + this.banner + ")";
        }
    }

    public static final class ShowInterstitialAd implements UiEvent {
        public final InterstitialAd interstitialAd;

        /**
         * A null ad is rejected at construction, so getInterstitialAd never returns null.
         */
        public ShowInterstitialAd(InterstitialAd interstitialAd) {
            Intrinsics.checkNotNullParameter(interstitialAd, "interstitialAd");
            this.interstitialAd = interstitialAd;
        }

        public final InterstitialAd getInterstitialAd() {
            return this.interstitialAd;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof ShowInterstitialAd)) {
                return false;
            }
            // Equality, hash and text all depend only on the wrapped ad.
            if (!Intrinsics.areEqual((Object)this.interstitialAd, (Object)((ShowInterstitialAd)other).interstitialAd)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            return this.interstitialAd.hashCode();
        }

        @Override
        public final String toString() {
            return "ShowInterstitialAd(interstitialAd=" + this.interstitialAd + ")";
        }
    }
}
