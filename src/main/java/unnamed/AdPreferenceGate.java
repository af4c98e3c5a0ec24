/*
 * Decides from stored ad preferences whether interstitial and intro ads may appear, and publishes
 * a visibility flag as a StateFlow. Checks read times and counts from AdPreferenceRepository and
 * thresholds from AppVersionInfo. updateVisibility and markShown are the only writers of the flag,
 * which starts false.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import android.content.Context;

import java.util.Date;

public final class AdPreferenceGate {
    public final AdPreferenceRepository adPreferenceRepo;
    public final MutableStateFlow<Boolean> adVisibleState;
    public final Context context;
    public final long adIntervalMillis;

    public AdPreferenceGate(Context context, AdPreferenceRepository adPreferenceRepo) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(adPreferenceRepo, "adPreferenceRepo");
        this.context = context;
        this.adPreferenceRepo = adPreferenceRepo;
        // 3,600,000 ms, which is one hour; it is exposed only through getAdIntervalMillis.
        this.adIntervalMillis = 3600000L;
        this.adVisibleState = StateFlowKt.MutableStateFlow(Boolean.FALSE);
    }

    public final void saveLastShown() {
        adPreferenceRepo.setLastInterstitialShowTime(System.currentTimeMillis());
    }

    public final long getAdIntervalMillis() {
        return this.adIntervalMillis;
    }

    public final StateFlow<Boolean> getVisibleState() {
        return this.adVisibleState;
    }

    public final boolean isIntervalElapsed() {
        Date date = new Date();
        Date notSeeAgainCheckedTime = this.adPreferenceRepo.getAdRemovalNotSeeAgainCheckedTime();
        // True when no not-see-again time is stored, or when DateDiffer reports a difference above
        // zero between that time and now.
        return notSeeAgainCheckedTime == null || DateDiffer.INSTANCE.difference(notSeeAgainCheckedTime, date) > 0;
    }

    public final boolean hasEnoughSessions() {
        return this.adPreferenceRepo.getInterstitialShowCount() >= AppVersionInfo.INSTANCE.getRequiredSessionCount(this.context);
    }

    public final boolean isRecentlyLoaded() {
        Long lastLoadTime = this.adPreferenceRepo.getLastInterstitialLoadTime();
        // Integer division truncates, so a load 90,500 ms ago counts as 90 s, and with a load
        // interval of 120 the result is true. A missing or negative stored time gives false.
        return lastLoadTime != null && lastLoadTime.longValue() >= 0 && (System.currentTimeMillis() - lastLoadTime.longValue()) / 1000 < AppVersionInfo.INSTANCE.getLoadIntervalSeconds(this.context);
    }

    public final boolean updateVisibility() {
        Date date = new Date();
        Date dateJ = this.adPreferenceRepo.getLastAdRemovalRewardDismissedTime();
        boolean z = false;
        // The stored dismissal time must not lie in the future and must differ from now by less
        // than 1 according to DateDiffer.
        if (dateJ != null && !dateJ.after(date) && DateDiffer.INSTANCE.difference(dateJ, date) < 1) {
            z = true;
        }
        this.adVisibleState.setValue(Boolean.valueOf(z));
        return z;
    }

    // No intro ad before the required launches, nor on a day the ads are removed.
    public final boolean shouldSkipIntroAd() {
        // This short-circuits: with too few sessions updateVisibility is not called, so the
        // visible flag is not refreshed.
        return !hasEnoughSessions() || updateVisibility();
    }

    public final boolean shouldShowAd() {
        return hasEnoughSessions() && isIntervalElapsed();
    }

    public final void markShown() {
        adPreferenceRepo.setLastAdRemovalRewardDismissedTime(new Date());
        // Sets the flag to true at once; a later updateVisibility recomputes it from the dismissal
        // time saved here.
        this.adVisibleState.setValue(Boolean.TRUE);
    }
}
