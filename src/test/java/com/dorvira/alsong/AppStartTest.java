package com.dorvira.alsong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;

import com.dorvira.alsong.main.MainActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubs.CdnServer;

/**
 * The app start as the launcher runs it, with the manifest's application (AlsongAndroid): the
 * splash screen's update check against the CDN stand-in, the hand-off to the main screen, its
 * permission request, its four tabs and back at its root. The song database is the in-memory one
 * AppTestRunner hands in (ShadowRealmManager), the same on every machine.
 */
@RunWith(AppTestRunner.class)
public class AppStartTest {
    private static CdnServer cdn;

    /** Before the app starts: AlsongAndroid reads the CDN's base URL as it builds its services. */
    @BeforeClass
    public static void startCdn() throws Exception {
        cdn = CdnServer.start(0);
        System.setProperty(CdnServer.URL_PROPERTY, cdn.url());
    }

    @AfterClass
    public static void stopCdn() {
        System.clearProperty(CdnServer.URL_PROPERTY);
        cdn.stop();
    }

    @Test
    public void launcherStartsTheAppAndTheSplashOpensTheMainScreen() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AlsongAndroid);
        cdn.put("version/version_info.json", "{\"version_android\":{\"recommend\":\"1.0\",\"forced\":\"1.0\"}}");

        Intent next = AppLaunch.nextStarted(AppLaunch.splash(), 20);

        assertNotNull("the splash screen opens the next screen", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void forcedUpdateKeepsTheSplashBehindTheMarketDialog() throws Exception {
        cdn.put("version/version_info.json", "{\"version_android\":{\"recommend\":\"9.0.0\",\"forced\":\"9.0.0\"}}");

        SplashActivity splash = AppLaunch.splash();
        AlertDialog dialog = null;
        for (int i = 0; i < 100 && dialog == null; i++) {
            AppLaunch.idle(1);
            if (ShadowDialog.getLatestDialog() instanceof AlertDialog) dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        }

        assertTrue("the market dialog shows", dialog != null && dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent started;
        boolean market = false;
        while ((started = shadowOf(splash).getNextStartedActivity()) != null) {
            market |= Intent.ACTION_VIEW.equals(started.getAction());
            assertTrue("no way past a forced update", started.getComponent() == null
                    || !started.getComponent().getClassName().equals(MainActivity.class.getName()));
        }
        assertTrue("the update button opens the market", market);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void postponedRecommendedUpdateGoesOnToTheMainScreen() throws Exception {
        cdn.put("version/version_info.json", "{\"version_android\":{\"recommend\":\"9.0.0\",\"forced\":\"1.0\"}}");

        SplashActivity splash = AppLaunch.splash();
        AlertDialog dialog = null;
        for (int i = 0; i < 100 && dialog == null; i++) {
            AppLaunch.idle(1);
            if (ShadowDialog.getLatestDialog() instanceof AlertDialog) dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        }
        assertNotNull("the recommend dialog shows", dialog);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        Intent next = AppLaunch.nextStarted(splash, 20);
        assertNotNull("later goes on", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void deniedAudioPermissionOffersTheAppSettings() throws Exception {
        MainActivity main = AppLaunch.main();
        AppLaunch.idle(1);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.READ_MEDIA_AUDIO));

        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        AppLaunch.idle(1);

        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("permission_denied_alert"));
    }

    @Test
    public void mainShellShowsFourTabsAndASecondBackAtTheRootEndsTheApp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.POST_NOTIFICATIONS);
        MainActivity main = AppLaunch.main();
        AppLaunch.idle(3);

        assertEquals(4, ((TabLayout) main.findViewById(R.id.mainTab)).getTabCount());

        main.onBackPressed();
        AppLaunch.idle(1);
        assertFalse("the first back at the root keeps the app open", main.isFinishing());
        main.onBackPressed();
        AppLaunch.idle(1);
        assertTrue("a second back within two seconds ends the app", main.isFinishing());
    }
}
