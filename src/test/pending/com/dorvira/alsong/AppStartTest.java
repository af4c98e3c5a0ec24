package com.dorvira.alsong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.dorvira.alsong.main.MainActivity;
import com.google.android.material.tabs.TabLayout;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubs.CdnServer;
import unnamed.ExitDialogFragment;

/**
 * The app start as the launcher runs it, with the manifest's application (AlsongAndroid): the
 * splash screen's update check against the CDN stand-in, the hand-off to the main screen, its
 * permission request, its four tabs and back at its root. The song database is the in-memory one
 * AppTestRunner hands in (ShadowRealmManager), the same on every machine.
 */
@RunWith(AppTestRunner.class)
public class AppStartTest {
    private CdnServer cdn;

    @Before
    public void startCdn() throws Exception {
        cdn = CdnServer.start(0);
        System.setProperty(CdnServer.URL_PROPERTY, cdn.url());
    }

    @After
    public void stopCdn() {
        System.clearProperty(CdnServer.URL_PROPERTY);
        cdn.stop();
    }

    /** Runs the main looper (and the coroutines' delays) until the activity starts another screen of the app. */
    private static Intent nextStarted(Activity from, int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null && next.getComponent() != null) return next;
            Thread.sleep(5);
        }
        return null;
    }

    private static void idle(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }

    private SplashActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, SplashActivity.class);
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    @Test
    public void launcherStartsTheAppAndTheSplashOpensTheMainScreen() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AlsongAndroid);
        cdn.put("version/version_info.json", "{\"version_android\":{\"recommend\":\"1.0\",\"forced\":\"1.0\"}}");

        Intent next = nextStarted(launch(), 20);

        assertNotNull("the splash screen opens the next screen", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void forcedUpdateKeepsTheSplashBehindTheMarketDialog() throws Exception {
        cdn.put("version/version_info.json", "{\"version_android\":{\"recommend\":\"9.0.0\",\"forced\":\"9.0.0\"}}");

        SplashActivity splash = launch();
        idle(3);
        Dialog dialog = ShadowDialog.getLatestDialog();

        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        assertNull("no way past a forced update", shadowOf(splash).peekNextStartedActivity());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent market = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void deniedAudioPermissionOffersTheAppSettings() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertTrue(java.util.Arrays.asList(request.requestedPermissions).contains(Manifest.permission.READ_MEDIA_AUDIO));

        int[] denied = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        idle(1);

        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("permission_denied_alert"));
    }

    @Test
    public void mainShellShowsFourTabsAndBackAtTheRootAsksTheExitSurvey() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.POST_NOTIFICATIONS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(3);

        assertEquals(4, ((TabLayout) main.findViewById(R.id.mainTab)).getTabCount());

        main.getOnBackPressedDispatcher().onBackPressed();
        idle(3);
        boolean surveyShown = false;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            surveyShown |= f instanceof ExitDialogFragment;
        }
        assertTrue("first back at the root asks the exit survey", surveyShown);
    }
}
