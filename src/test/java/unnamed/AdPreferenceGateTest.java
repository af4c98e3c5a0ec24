/*
 * Checks the ad gate against the preference store it reads: each test builds a fresh store and
 * gate on the Robolectric application, writes timestamps or launch counts into the store, then
 * asks the gate whether ads, an interstitial reload or the intro ad are allowed right now. The
 * store is the state the two share, so each gate query follows the store write it should reflect.
 * markShown on the gate records the reward, and every later check in that test then sees an
 * ad-free day.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import java.util.Calendar;
import java.util.Date;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** One-day ad removal: a granted reward turns ads off for the rest of that day only. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdPreferenceGateTest {

    @Test
    public void rewardTurnsAdsOffForTheDay() {
        Application app = RuntimeEnvironment.getApplication();
        AdPreferenceStore store = new AdPreferenceStore(app);
        AdPreferenceGate gate = new AdPreferenceGate(app, store);
        // A new store holds no reward time, so updateVisibility returns false, which here means
        // ads are shown.
        assertFalse("no reward yet: ads show", gate.updateVisibility());

        gate.markShown();
        assertTrue("the reward day: ads off", gate.updateVisibility());
        // The visible-state value is checked to carry the same result updateVisibility just
        // returned.
        assertTrue((Boolean) gate.getVisibleState().getValue());

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Moving the dismissal time back one day acts as a reward granted yesterday; the gate
        // judges by calendar day, so this has to count as expired.
        store.setLastAdRemovalRewardDismissedTime(yesterday.getTime());
        assertFalse("the day after: ads show again", gate.updateVisibility());
        assertFalse((Boolean) gate.getVisibleState().getValue());

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        store.setLastAdRemovalRewardDismissedTime(tomorrow.getTime());
        // A dismissal time one day ahead is not treated as today, so the gate keeps ads on.
        assertFalse("a date in the future does not count", gate.updateVisibility());
    }

    @Test
    public void interstitialReloadWaitsForTheLoadInterval() {
        Application app = RuntimeEnvironment.getApplication();
        AdPreferenceStore store = new AdPreferenceStore(app);
        AdPreferenceGate gate = new AdPreferenceGate(app, store);
        assertFalse("never loaded", gate.isRecentlyLoaded());
        // A load time of now is inside any positive interval, so the gate reports a recent load.
        store.setLastInterstitialLoadTime(System.currentTimeMillis());
        assertTrue(gate.isRecentlyLoaded());
        store.setLastInterstitialLoadTime(System.currentTimeMillis()
                - AppVersionInfo.INSTANCE.getLoadIntervalSeconds(app) * 1000L);
        assertFalse(gate.isRecentlyLoaded());
    }

    @Test
    public void introAdWaitsForTheRequiredLaunchesAndSkipsAnAdFreeDay() {
        Application app = RuntimeEnvironment.getApplication();
        AdPreferenceStore store = new AdPreferenceStore(app);
        AdPreferenceGate gate = new AdPreferenceGate(app, store);
        // With required = 3 the loop runs launches 1 and 2, both still skipping the ad, and the
        // third launch below is the first to show it.
        int required = AppVersionInfo.INSTANCE.getRequiredSessionCount(app);
        // each launch of the splash screen: prepareSession, updateSession
        for (int i = 1; i < required; i++) {
            store.prepareSession();
            store.updateSession();
            assertTrue("launch " + i + " of " + required + ": no intro ad yet", gate.shouldSkipIntroAd());
        }
        store.prepareSession();
        store.updateSession();
        assertFalse("enough launches: the intro ad shows", gate.shouldSkipIntroAd());

        // The ad-free day overrides the launch count, which by now is already high enough.
        gate.markShown();
        assertTrue("ads removed for the day: no intro ad", gate.shouldSkipIntroAd());
    }
}
