/*
 * Runs the app's start from the launcher through to the main screen under Robolectric, asserting
 * on the screens, dialogs and fragments a user would meet. Each test drives time through
 * AppLaunch, which advances the main looper in steps of 100 ms, and polls until the expected
 * dialog, intent or scan end appears. The update tests must write version_info.json to the shared
 * CDN server before calling AppLaunch.splash, because the splash reads that file while it starts.
 * The permission tests answer the recorded request by calling onRequestPermissionsResult
 * themselves and then inspect the pages in main_contents. Shared state is the static CDN server,
 * which noUpdate resets after every test so that the order of the tests does not matter.
 */
package com.dorvira.alsong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvira.alsong.lyric.SharedServers;
import com.dorvira.alsong.main.MainActivity;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubs.CdnServer;
import unnamed.ExitDialogFragment;
import unnamed.LibraryScanTest;
import unnamed.MainTabsFragment;
import unnamed.MediaScanner;

/**
 * The app start as the launcher runs it, with the manifest's application (AlsongAndroid): the
 * splash screen's update check against the CDN stand-in, the hand-off to the main screen, its
 * permission request and the library scan a grant starts, its four tabs and back at its root. The
 * song database is the in-memory one AppTestRunner hands in (ShadowRealmManager), the same on every
 * machine.
 */
@RunWith(AppTestRunner.class)
public class AppStartTest {
    /**
     * Static, so every test writes version files to the same server that the application was built
     * against.
     */
    private static CdnServer cdn;

    /** Before the app starts: AlsongAndroid reads the CDN's base URL as it builds its services. */
    @BeforeClass
    public static void pointAtTheCdn() {
        cdn = SharedServers.cdn();
    }

    /** The CDN's version file asks for no update again (other classes' apps read it too). */
    @After
    public void noUpdate() {
        SharedServers.cdn();
    }

    @Test
    public void launcherStartsTheAppAndTheSplashOpensTheMainScreen() throws Exception {
        // Checks that the runner built the manifest's application class rather than a plain
        // Application, so the app's own start-up code ran.
        assertTrue(RuntimeEnvironment.getApplication() instanceof AlsongAndroid);

        // Waits up to 20 seconds of looper time, 200 steps of 100 ms each, for the splash to start
        // an activity that has a component.
        Intent next = AppLaunch.nextStarted(AppLaunch.splash(), 20);

        assertNotNull("the splash screen opens the next screen", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void forcedUpdateKeepsTheSplashBehindTheMarketDialog() throws Exception {
        // Both thresholds at 9.0.0 put the installed version below the forced minimum, so the
        // splash is expected to show a dialog with no way on to the main screen.
        cdn.put("version/version_info.json", "{\"version_android\":{\"recommend\":\"9.0.0\",\"forced\":\"9.0.0\"}}");

        SplashActivity splash = AppLaunch.splash();
        AlertDialog dialog = null;
        // Polls for up to 100 seconds of looper time, one second at a time, because the version
        // check finishes asynchronously; only an AlertDialog ends the wait.
        for (int i = 0; i < 100 && dialog == null; i++) {
            AppLaunch.idle(1);
            if (ShadowDialog.getLatestDialog() instanceof AlertDialog) dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        }

        assertTrue("the market dialog shows", dialog != null && dialog.isShowing());
        // The positive button is the update action; the test expects it to start a VIEW intent
        // while the dialog stays up.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent started;
        boolean market = false;
        // getNextStartedActivity removes each intent as it is read, so this loop drains everything
        // the splash started and ends when none is left.
        while ((started = shadowOf(splash).getNextStartedActivity()) != null) {
            market |= Intent.ACTION_VIEW.equals(started.getAction());
            // An implicit intent such as the market VIEW has no component and passes; any explicit
            // start of MainActivity fails the test.
            assertTrue("no way past a forced update", started.getComponent() == null
                    || !started.getComponent().getClassName().equals(MainActivity.class.getName()));
        }
        assertTrue("the update button opens the market", market);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void postponedRecommendedUpdateGoesOnToTheMainScreen() throws Exception {
        // recommend at 9.0.0 with forced at 1.0 gives the case where an update is recommended but
        // not required, so the dialog offers a way to postpone it.
        cdn.put("version/version_info.json", "{\"version_android\":{\"recommend\":\"9.0.0\",\"forced\":\"1.0\"}}");

        SplashActivity splash = AppLaunch.splash();
        AlertDialog dialog = null;
        for (int i = 0; i < 100 && dialog == null; i++) {
            AppLaunch.idle(1);
            if (ShadowDialog.getLatestDialog() instanceof AlertDialog) dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        }
        assertNotNull("the recommend dialog shows", dialog);
        // The negative button postpones the update, after which the splash should go on exactly as
        // in the first test.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        Intent next = AppLaunch.nextStarted(splash, 20);
        assertNotNull("later goes on", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void deniedAudioPermissionOffersTheAppSettings() throws Exception {
        // main follows the splash to MainActivity and builds it, so the permission request here
        // comes from the main screen's own start.
        MainActivity main = AppLaunch.main();
        AppLaunch.idle(1);
        // The shadow only records the request; no answer arrives until the test delivers one
        // below.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.READ_MEDIA_AUDIO));
        assertNull("the request waits for the user", main.getSupportFragmentManager().findFragmentByTag("permission_denied_alert"));

        // The answer array has the same length as the request and is all denied, as when the user
        // refuses every permission asked for.
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Robolectric does not answer permission requests, so the test calls the callback itself
        // with the request code the activity chose.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        AppLaunch.idle(1);

        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("permission_denied_alert"));
        // No scan ends here: the first page (my music) alone shows, the other three stay hidden.
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            // Only fragments in main_contents are pages; a MainTabsFragment must be shown and any
            // other page hidden, with the class's simple name as the failure message.
            if (page.getId() == R.id.main_contents) assertEquals(page.getClass().getSimpleName(), page instanceof MainTabsFragment, !page.isHidden());
        }
    }

    @Test
    @Config(shadows = LibraryScanTest.DeviceMediaScanner.class)
    public void grantedPermissionScansTheStorageAndTheLibraryTabListsItsSongs() throws Exception {
        Robolectric.setupContentProvider(LibraryScanTest.MediaProvider.class, MediaStore.AUTHORITY);
        // Three bytes under Music are written so that the scan has exactly one file to find; the
        // test later expects one song in the list.
        File song = new File(Environment.getExternalStorageDirectory(), "Music/Spring Day.mp3");
        song.getParentFile().mkdirs();
        Files.write(song.toPath(), new byte[] {1, 2, 3});
        MainActivity main = AppLaunch.main();
        AppLaunch.idle(1);

        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // The grant is recorded on the application before the callback runs, so any permission
        // check made during the scan sees it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        // The scan walks the storage on its own thread and reports its end on the main thread.
        for (int i = 0; i < 100 && MediaScanner.INSTANCE.runningScanCount() > 0; i++) AppLaunch.idle(1);
        // One more second after the running-scan count reaches zero lets the end-of-scan report
        // and the list update run on the main thread.
        AppLaunch.idle(1);

        MainTabsFragment library = null;
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab.getId() != R.id.main_contents) continue;
            assertEquals("only the library tab shows: " + tab, tab instanceof MainTabsFragment, !tab.isHidden());
            if (tab instanceof MainTabsFragment) library = (MainTabsFragment) tab;
        }
        // getCurrentFragment is the library tab's page being shown; its recycler_view must list
        // exactly the one file written above.
        RecyclerView songs = library.getCurrentFragment().requireView().findViewById(R.id.recycler_view);
        assertEquals(1, songs.getAdapter().getItemCount());
    }

    /** After an upgrade the permission is already granted but the agreement flags are missing: the library is scanned all the same. */
    @Test
    @Config(shadows = LibraryScanTest.DeviceMediaScanner.class)
    public void permissionGrantedBeforeTheAgreementFlagsStillScansTheLibrary() throws Exception {
        Robolectric.setupContentProvider(LibraryScanTest.MediaProvider.class, MediaStore.AUTHORITY);
        File song = new File(Environment.getExternalStorageDirectory(), "Music/Spring Day.mp3");
        song.getParentFile().mkdirs();
        Files.write(song.toPath(), new byte[] {1, 2, 3});
        // Here the grant exists before the app starts, so it is already in place when the main
        // screen makes its first request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        MainActivity main = AppLaunch.main();
        AppLaunch.idle(1);

        // The main screen still records a request; the test answers it as granted, so the grant
        // reaches the screen through its callback.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        for (int i = 0; i < 100 && MediaScanner.INSTANCE.runningScanCount() > 0; i++) AppLaunch.idle(1);
        AppLaunch.idle(1);

        // Returns at the first MainTabsFragment found; getting past the loop means no library tab
        // exists, and the test fails below.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof MainTabsFragment) {
                RecyclerView songs = ((MainTabsFragment) tab).getCurrentFragment().requireView().findViewById(R.id.recycler_view);
                assertEquals(1, songs.getAdapter().getItemCount());
                return;
            }
        }
        throw new AssertionError("no library tab");
    }

    @Test
    public void mainShellShowsFourTabsAndBackAtItsRootOffersAFreeUserTheExitSurvey() throws Exception {
        // Both permissions are granted before start, so this test never has to answer a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.POST_NOTIFICATIONS);
        MainActivity main = AppLaunch.main();
        // Three seconds of looper time let the tabs and the start-up checks finish before the tabs
        // are counted.
        AppLaunch.idle(3);
        assertEquals(4, ((TabLayout) main.findViewById(R.id.mainTab)).getTabCount());

        // The update check has passed: back at the root asks the exit rules (survey not yet opened).
        main.onBackPressed();
        AppLaunch.idle(1);
        ExitDialogFragment survey = null;
        // The survey is looked up by its type among all fragments, not by a tag.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ExitDialogFragment) survey = (ExitDialogFragment) f;
        }
        assertNotNull("the exit survey shows", survey);
        // The activity keeps running while the survey shows; only the survey's exit button
        // finishes it.
        assertFalse(main.isFinishing());
        survey.requireView().findViewById(R.id.exitButton).performClick();
        AppLaunch.idle(1);
        assertTrue(main.isFinishing());
    }
}
