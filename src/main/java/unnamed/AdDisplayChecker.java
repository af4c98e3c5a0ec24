/*
 * Decides whether an interstitial ad may be shown by combining the car-connection state, two
 * checks on the policy gate, and a minimum time since the last interstitial, which is read from
 * the preference repository. shouldShowAd is the entry point, and isIntervalElapsed also works
 * alone.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import kotlin.Unit;

public final class AdDisplayChecker {
    public final Context context;
    public final AdPreferenceGate policy;
    public final AdPreferenceRepository adPreferenceRepo;
    public final CarConnectionStateRepository carConnectionStateRepository;

    public AdDisplayChecker(final Context context, final AdPreferenceGate policy, final AdPreferenceRepository adPreferenceRepo, final CarConnectionStateRepository carConnectionStateRepository) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(policy, "policy");
        Intrinsics.checkNotNullParameter(adPreferenceRepo, "adPreferenceRepo");
        Intrinsics.checkNotNullParameter(carConnectionStateRepository, "carConnectionStateRepository");
        this.context = context;
        this.policy = policy;
        this.adPreferenceRepo = adPreferenceRepo;
        this.carConnectionStateRepository = carConnectionStateRepository;
    }

    public final boolean isIntervalElapsed() {
        final long currentTimeMillis = System.currentTimeMillis();
        // The interval setting is in seconds and is converted to milliseconds; the 1000L literal
        // makes the product a long.
        final long interval = AppVersionInfo.INSTANCE.getAdIntervalSeconds(this.context) * 1000L;
        // Example: an interval of 60 gives 60000 ms, so a last show 50000 ms ago yields false, and
        // exactly 60000 ms ago yields true.
        return currentTimeMillis - this.adPreferenceRepo.getLastInterstitialShowTime() >= interval;
    }

    /**
     * Has the shape of a suspend function but returns its boxed result at once and never suspends;
     * the Unit argument and the continuation are not read.
     */
    public Object shouldShowAd(final Unit unit, final kotlin.coroutines.Continuation<? super Boolean> continuation) {
        final boolean connected = this.carConnectionStateRepository.isConnected();
        boolean show = false;
        if (!connected && !this.policy.isRecentlyLoaded()) {
            final boolean updateVisibility = this.policy.updateVisibility();
            final boolean intervalElapsed = this.isIntervalElapsed();
            // Both values are computed before the test, so updateVisibility runs whenever this
            // branch is reached, even when the interval has not elapsed.
            if (!updateVisibility && intervalElapsed) {
                show = true;
            }
        }
        return kotlin.coroutines.jvm.internal.Boxing.boxBoolean(show);
    }
}
