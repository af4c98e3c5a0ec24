/*
 * Tests how the pop is started and stopped through a control service the host supplies.
 * HostControlService subclasses PopControlService and builds its foreground notification titled
 * with the unit ID. Each test initialises the SDK with a pop config naming that service and calls
 * preloadAndShowPop, then builds the recorded service with Robolectric to inspect its foreground
 * state; the first test also removes the pop and checks the stop of the same service class.
 */
package com.zenvitec.buzzad.benefit.pop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import androidx.core.app.NotificationCompat;
import com.zenvitec.buzzad.benefit.BuzzAdBenefit;
import com.zenvitec.buzzad.benefit.BuzzAdBenefitConfig;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The pop as the cash-button SDK starts and stops it, through its own control service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuzzAdPopTest {
    /** A host's control service, as the cash-button SDK gives one. */
    public static class HostControlService extends PopControlService {
        /**
         * Uses channel "pop" and the unit ID as the title, so the test can read the title from the
         * notification extras to see which unit the service was started for.
         */
        @Override
        public Notification buildForegroundNotification(String unitId, PopNotificationConfig popNotificationConfig) {
            return new NotificationCompat.Builder(this, "pop").setContentTitle(unitId).build();
        }
    }

    @Test
    public void preloadAndShowPopStartsTheHostServiceInTheForegroundAndRemovePopStopsIt() {
        Application app = RuntimeEnvironment.getApplication();
        PopConfig popConfig = new PopConfig.Builder(app, "pop1").controlService(HostControlService.class)
                .popNotificationConfig(new PopNotificationConfig.Builder(app).notificationId(77).build()).build();
        BuzzAdBenefit.init(app, new BuzzAdBenefitConfig.Builder(app)
                .setFeedConfig(new FeedConfig.Builder(app, "feed1").build()).setPopConfig(popConfig).build());
        BuzzAdPop pop = new BuzzAdPop(app, "pop1");
        // Before preloadAndShowPop the pop reports disabled, so the later true comes from that
        // call.
        assertFalse(pop.isPopEnabled());

        pop.preloadAndShowPop();
        // A fresh BuzzAdPop for the same unit also reports enabled, so the enabled state is shared
        // by instances of that unit rather than held by pop alone.
        assertTrue(new BuzzAdPop(app, "pop1").isPopEnabled());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(HostControlService.class.getName(), started.getComponent().getClassName());
        // Robolectric does not run started services; building one from the recorded intent and
        // calling startCommand with flags 0 and start ID 1 runs its start path, where it goes to
        // the foreground.
        HostControlService service = Robolectric.buildService(HostControlService.class, started).create().startCommand(0, 1).get();
        // 77 is the notificationId given to the PopNotificationConfig above.
        assertEquals(77, shadowOf(service).getLastForegroundNotificationId());
        assertEquals("pop1", shadowOf(service).getLastForegroundNotification().extras.getString(Notification.EXTRA_TITLE));

        pop.removePop(app);
        assertFalse(pop.isPopEnabled());
        // removePop must both disable the pop and stop the host's service class.
        assertEquals(HostControlService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void withoutANotificationConfigTheServiceStartsInTheForegroundWithANonZeroId() {
        Application app = RuntimeEnvironment.getApplication();
        BuzzAdBenefit.init(app, new BuzzAdBenefitConfig.Builder(app).setFeedConfig(new FeedConfig.Builder(app, "feed1").build())
                .setPopConfig(new PopConfig.Builder(app, "pop1").controlService(HostControlService.class).build()).build());
        new BuzzAdPop(app, "pop1").preloadAndShowPop();
        HostControlService service = Robolectric.buildService(HostControlService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1).get();
        assertFalse(shadowOf(service).isForegroundStopped());
        // Android's startForeground rejects an ID of 0, so a non-zero ID is what a default must
        // supply when no notification config is given.
        assertNotEquals(0, shadowOf(service).getLastForegroundNotificationId());
    }
}
