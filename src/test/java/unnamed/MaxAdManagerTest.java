/*
 * Drives MaxAdManager through a banner's failed load under Robolectric. The manager is initialized
 * first. A coroutine on the main dispatcher then collects getAdTypes into a list, and the test
 * checks that list after each step. Work posted to the main looper only runs when the test idles
 * that looper. So every step is followed by an idle, and the retry is reached by moving the looper
 * clock forward. The failure is delivered by calling the banner's AdViewListener directly, with an
 * error of code 204.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import kotlin.Unit;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.FlowCollector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The ad engine: a free user's banner slot gets its view and loads; a failed load is tried again later. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MaxAdManagerTest {

    @Test
    public void bannerSlotGetsItsViewAndAFailedLoadIsTriedAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the app starts the SDK first (AlsongAndroid); offline its own answer comes only seconds later, after its start
        MaxAdManager.initialize(app, app.getString(com.dorvira.alsong.R.string.max_sdk_key),
                new AdConfig(true, false, false), () -> Unit.INSTANCE);
        // A copy-on-write list lets the test read the events while the collector keeps appending
        // to it.
        List<MaxAdEvent> events = new CopyOnWriteArrayList<>();
        CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getMain());
        // The launched collector starts only when the main looper is idled at the next step, so it
        // is subscribed before load is called.
        BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT, (s, c) ->
                MaxAdManager.getAdTypes().collect((FlowCollector<MaxAdEvent>) (event, c2) -> {
                    events.add(event);
                    return Unit.INSTANCE;
                }, c));
        ShadowLooper.idleMainLooper();

        BannerAd banner = new BannerAd(app.getString(com.dorvira.alsong.R.string.max_bototm_banner));
        assertNotNull("the banner slot has its ad view", MaxAdManager.getAdView(banner));
        // The test takes 300 as the retry delay; the clock is advanced by exactly that much below.
        MaxAdManager.load(banner, 300, 1_000);
        ShadowLooper.idleMainLooper();
        assertEquals(new MaxAdEvent.LoadTry(banner), events.get(0));

        // the SDK reports that no ad came
        new AdViewListener(banner).onAdLoadFailed(banner.getUnitId(), new NoFill());
        ShadowLooper.idleMainLooper();
        // Right after the failure there is still one LoadTry, so the retry is not immediate.
        assertEquals(1, count(events, MaxAdEvent.LoadTry.class));
        // Moving the main looper's clock 300 ms forward runs the delayed work: the failure event
        // and the second try.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        MaxAdEvent.LoadFailed failed = (MaxAdEvent.LoadFailed) events.get(1);
        assertEquals(204, failed.getError().getCode());
        assertEquals("the load is tried again after the retry delay", 2, count(events, MaxAdEvent.LoadTry.class));

        // The banner is destroyed and the collecting scope cancelled, so neither outlives the
        // test.
        MaxAdManager.destroy(banner);
        CoroutineScopeKt.cancel(scope, null);
    }

    /**
     * Counts the events of one kind by instance check, subclasses included.
     */
    private static int count(List<MaxAdEvent> events, Class<?> kind) {
        int n = 0;
        for (MaxAdEvent e : events) {
            if (kind.isInstance(e)) n++;
        }
        return n;
    }

    /**
     * A minimal error whose only meaningful value is code 204, the code the test reads back; the
     * other members return empty values.
     */
    private static final class NoFill implements MaxError {
        @Override public int getCode() { return 204; }
        @Override public String getMessage() { return "No Fill"; }
        @Override public int getMediatedNetworkErrorCode() { return 0; }
        @Override public String getMediatedNetworkErrorMessage() { return ""; }
        @Override public MaxAdWaterfallInfo getWaterfall() { return null; }
        @Override public long getRequestLatencyMillis() { return 0; }
        @Override public String getAdLoadFailureInfo() { return ""; }
    }
}
