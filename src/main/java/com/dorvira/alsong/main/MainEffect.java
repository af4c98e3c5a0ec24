/*
 * Declares the effects the main screen's logic can emit, each a final nested type implementing
 * MainEffect so a receiver dispatches on it by instanceof. Effects that carry data hold one final
 * field and derive equals, hashCode and toString from that field alone, so two effects with equal
 * payloads compare equal. Effects without data expose a shared INSTANCE and keep Object's identity
 * equality, so they must be matched by type or against INSTANCE; a freshly constructed copy would
 * not equal INSTANCE.
 */
package com.dorvira.alsong.main;

import unnamed.BannerAd;
import unnamed.InterstitialAd;
import unnamed.MrecAd;
import kotlin.jvm.internal.Intrinsics;

/**
 * Declares no methods, so it serves only as the common type for the nested effects; the compiler
 * does not restrict implementations to the ones listed here.
 */
public interface MainEffect {
    /**
     * Only two distinct values exist: FinishActivity(true) and FinishActivity(false), equal
     * exactly when the flag matches; Boolean.hashCode gives 1231 for true and 1237 for false.
     */
    final class FinishActivity implements MainEffect {
        public final boolean shouldSetTaskRemovedFlag;

        public FinishActivity(boolean shouldSetTaskRemovedFlag) {
            this.shouldSetTaskRemovedFlag = shouldSetTaskRemovedFlag;
        }

        public final boolean getShouldSetTaskRemovedFlag() {
            return shouldSetTaskRemovedFlag;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            // instanceof is false for null too, so equals(null) returns false without a separate
            // check.
            if (!(other instanceof FinishActivity)) return false;
            FinishActivity otherEffect = (FinishActivity) other;
            return (shouldSetTaskRemovedFlag == otherEffect.shouldSetTaskRemovedFlag);
        }

        @Override
        public int hashCode() {
            return Boolean.hashCode(shouldSetTaskRemovedFlag);
        }

        @Override
        public String toString() {
            return "FinishActivity(shouldSetTaskRemovedFlag=" + shouldSetTaskRemovedFlag + ")";
        }
    }
    /**
     * No equals override here, so equality is identity: HideBottomBanner.INSTANCE equals only
     * itself.
     */
    final class HideBottomBanner implements MainEffect {
        public static final HideBottomBanner INSTANCE = new HideBottomBanner();
    }
    final class DismissExitAdDialog implements MainEffect {
        public static final DismissExitAdDialog INSTANCE = new DismissExitAdDialog();
    }
    final class RestartApp implements MainEffect {
        public static final RestartApp INSTANCE = new RestartApp();
    }
    /**
     * urlRes is stored as a raw int and compared numerically; nothing here ties it to an existing
     * resource, so 0 or a negative value is accepted as is.
     */
    final class OpenBrowser implements MainEffect {
        public final int urlRes;

        public OpenBrowser(int urlRes) {
            this.urlRes = urlRes;
        }

        public final int getUrlRes() {
            return urlRes;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof OpenBrowser)) return false;
            OpenBrowser otherEffect = (OpenBrowser) other;
            return (urlRes == otherEffect.urlRes);
        }

        @Override
        public int hashCode() {
            return Integer.hashCode(urlRes);
        }

        @Override
        public String toString() {
            return "OpenBrowser(urlRes=" + urlRes + ")";
        }
    }
    /**
     * position is not range-checked; SelectTab(2) equals any other SelectTab(2) and hashes to 2,
     * since Integer.hashCode returns the value itself.
     */
    final class SelectTab implements MainEffect {
        public final int position;

        public SelectTab(int position) {
            this.position = position;
        }

        public final int getPosition() {
            return position;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof SelectTab)) return false;
            SelectTab otherEffect = (SelectTab) other;
            return (position == otherEffect.position);
        }

        @Override
        public int hashCode() {
            return Integer.hashCode(position);
        }

        @Override
        public String toString() {
            return "SelectTab(position=" + position + ")";
        }
    }
    final class ClearAdCache implements MainEffect {
        public static final ClearAdCache INSTANCE = new ClearAdCache();
    }
    final class ShowLoginPage implements MainEffect {
        public static final ShowLoginPage INSTANCE = new ShowLoginPage();
    }
    final class ShowBottomBanner implements MainEffect {
        public final BannerAd banner;

        public ShowBottomBanner(BannerAd banner) {
            // Throws when banner is null, so the field is never null after construction and
            // hashCode can call banner.hashCode() directly.
            Intrinsics.checkNotNullParameter(banner, "banner");
            this.banner = banner;
        }

        public final BannerAd getBanner() {
            return banner;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof ShowBottomBanner)) return false;
            ShowBottomBanner otherEffect = (ShowBottomBanner) other;
            // Intrinsics.areEqual is a null-tolerant equals call, so whether two effects wrapping
            // different BannerAd objects match is decided by BannerAd's own equals.
            if (!Intrinsics.areEqual(banner, otherEffect.banner)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return banner.hashCode();
        }

        @Override
        public String toString() {
            return "ShowBottomBanner(banner=" + banner + ")";
        }
    }
    final class ShowExitAdDialog implements MainEffect {
        public final MrecAd mrecAd;

        public ShowExitAdDialog(MrecAd mrecAd) {
            // Same null rejection as ShowBottomBanner: mrecAd is never null once the effect
            // exists.
            Intrinsics.checkNotNullParameter(mrecAd, "mrecAd");
            this.mrecAd = mrecAd;
        }

        public final MrecAd getMrecAd() {
            return mrecAd;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof ShowExitAdDialog)) return false;
            ShowExitAdDialog otherEffect = (ShowExitAdDialog) other;
            if (!Intrinsics.areEqual(mrecAd, otherEffect.mrecAd)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return mrecAd.hashCode();
        }

        @Override
        public String toString() {
            return "ShowExitAdDialog(mrecAd=" + mrecAd + ")";
        }
    }
    final class HideExitAdDialog implements MainEffect {
        public static final HideExitAdDialog INSTANCE = new HideExitAdDialog();
    }
    final class ShowIntroAd implements MainEffect {
        public final InterstitialAd introAd;

        public ShowIntroAd(InterstitialAd introAd) {
            // A null introAd throws here, which keeps hashCode and toString free of null handling.
            Intrinsics.checkNotNullParameter(introAd, "introAd");
            this.introAd = introAd;
        }

        public final InterstitialAd getIntroAd() {
            return introAd;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof ShowIntroAd)) return false;
            ShowIntroAd otherEffect = (ShowIntroAd) other;
            if (!Intrinsics.areEqual(introAd, otherEffect.introAd)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return introAd.hashCode();
        }

        @Override
        public String toString() {
            return "ShowIntroAd(introAd=" + introAd + ")";
        }
    }
    /**
     * Holds no text or resource id, so every ShowToast value is the same request.
     */
    final class ShowToast implements MainEffect {
        public static final ShowToast INSTANCE = new ShowToast();
    }
    final class ShowSurveyDialog implements MainEffect {
        public static final ShowSurveyDialog INSTANCE = new ShowSurveyDialog();
    }
    final class ShowAdRemovalDialog implements MainEffect {
        public static final ShowAdRemovalDialog INSTANCE = new ShowAdRemovalDialog();
    }
    /**
     * Show and hide are separate singletons rather than one type with a flag, so a receiver needs
     * a branch for each.
     */
    final class ShowLoadingOverlay implements MainEffect {
        public static final ShowLoadingOverlay INSTANCE = new ShowLoadingOverlay();
    }
    final class HideLoadingOverlay implements MainEffect {
        public static final HideLoadingOverlay INSTANCE = new HideLoadingOverlay();
    }
}
