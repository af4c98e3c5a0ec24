/*
 * Covers the push opt-in flow and the reward notification. setUp starts the stub server,
 * initialises the SDK with a feed config for "feed1" and grants consent before each test. In the
 * first test, confirming the first dialog leads to a second dialog with one checkbox per push hour
 * the server set for the package. Picking one and confirming reports success, registers, enables
 * the push repository, starts DefaultPushService, shows a toast and sends an ENABLED event. The
 * unregister dialog then reverses the registration. The second test posts a 30-point reward
 * notification whose tap intent targets the activity that is open.
 */
package com.zenvitec.buzzad.benefit.presentation.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import androidx.annotation.NonNull;
import androidx.startup.InitializationProvider;
import androidx.work.WorkerParameters;
import com.zenvitec.buzzad.benefit.BuzzAdBenefit;
import com.zenvitec.buzzad.benefit.BuzzAdBenefitConfig;
import com.zenvitec.buzzad.benefit.notification.R;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig;
import com.zenvitec.buzzad.benefit.presentation.notification.service.DefaultPushService;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import stubs.BuzzAdServer;

/** Push (NotiPlus) as a host turns it on: the opt-in dialogs with the server's hours, the periodic work, the reward notification. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuzzAdPushTest {
    /** The host's push work. */
    public static class HostNotificationWorker extends NotificationWorker {
        /**
         * WorkManager's default factory builds workers by reflection through this (Context,
         * WorkerParameters) constructor.
         */
        public HostNotificationWorker(@NonNull Context context, @NonNull WorkerParameters params) {
            super(context, params);
        }

        @NonNull
        @Override
        public Result doWork() {
            // Returns success without doing anything, so any scheduled run in the test has no
            // effect.
            return Result.success();
        }
    }

    private BuzzAdServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = BuzzAdServer.start(0);
        System.setProperty(BuzzAdServer.URL_PROPERTY, "http://127.0.0.1:" + server.port());
        app = RuntimeEnvironment.getApplication();
        BuzzAdBenefit.init(app, new BuzzAdBenefitConfig.Builder(app).setFeedConfig(new FeedConfig.Builder(app, "feed1").build()).build());
        BuzzAdBenefit.getPrivacyPolicyManager().grantConsent();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(BuzzAdServer.URL_PROPERTY);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Clicks the dialog button, then idles so work the button's listener posted has run before the
     * next assert.
     */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void registerWithDialogOffersTheServersHoursAndSchedulesThePushUntilUnregistered() throws Exception {
        // the process start runs the manifest's startup provider, which starts WorkManager
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        // The hours are stored under the package name. The second dialog is expected to list 9 and
        // 21 as its checkboxes at positions 1 and 2, in that order.
        server.setPushHours(app.getPackageName(), 9, 21);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BuzzAdPush push = new BuzzAdPush(HostNotificationWorker.class, new PushDialogConfig());
        AtomicReference<String> result = new AtomicReference<>();
        BuzzAdPush.OnRegisterListener listener = new BuzzAdPush.OnRegisterListener() {
            @Override public void onSuccess() { result.set("success"); }
            @Override public void onCanceled() { result.set("canceled"); }
        };

        push.registerWithDialog(activity, listener);
        AlertDialog step1 = ShadowAlertDialog.getLatestAlertDialog();
        click(step1, DialogInterface.BUTTON_POSITIVE);
        // Step 2 is not shown synchronously by the click, so the test polls until a different
        // dialog has become the latest.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != step1);
        AlertDialog step2 = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup boxes = step2.findViewById(R.id.layoutNotiPlusCheckbox);
        assertEquals(3, boxes.getChildCount());
        assertEquals("오전 9시", ((CheckBox) boxes.getChildAt(1)).getText().toString());
        CheckBox ninePm = (CheckBox) boxes.getChildAt(2);
        assertEquals("오후 9시", ninePm.getText().toString());
        // The 21-hour box is ticked before confirming step 2.
        ninePm.performClick();
        click(step2, DialogInterface.BUTTON_POSITIVE);

        // The listener has already fired by now, because click() idled the looper after the
        // positive button.
        assertEquals("success", result.get());
        assertTrue(push.isRegistered(app));
        assertTrue(push.getPushRepository(app).isPushEnabled());
        assertEquals(DefaultPushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("포인트 알림을 켰어요"));
        // Push events are stored under the package name, while the feed tests key events by unit
        // id.
        waitFor(() -> server.events(app.getPackageName()).stream().anyMatch(e -> e.optString("name").equals("ENABLED")));

        push.unregisterWithDialog(activity, listener);
        // A single positive click confirms unregistering. Both the registration and the repository
        // flag must turn back off.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(push.isRegistered(app));
        assertFalse(push.getPushRepository(app).isPushEnabled());
    }

    @Test
    public void showRewardNotificationPostsTheRewardAndItsTapReopensTheLastScreen() {
        new BuzzAdPush(HostNotificationWorker.class, new PushDialogConfig());
        // The activity is set up before the notification is posted. The notification's content
        // intent is then expected to name this activity's class.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        BuzzAdPush.showRewardNotification(app, new RewardNotificationConfig(), 30);
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The default RewardNotificationConfig posts under its DEFAULT_NOTIFICATION_ID, so that id
        // finds the notification.
        Notification notification = shadowOf(manager).getNotification(RewardNotificationConfig.DEFAULT_NOTIFICATION_ID);
        assertEquals("30 포인트가 적립됐어요", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(activity.getClass().getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
