/*
 * Drives SettingMainActivity and its pages under Robolectric, then the music-video screen and the
 * Bugs login page, checking each against preferences and local HTTP servers. page() idles the main
 * looper before it reads the content fragment, so each navigation step is followed by a page()
 * call that lets the queued fragment transaction commit. The music-video tests share
 * storeWithMusicVideo, which starts a BugsServer and points BugsServer.URL_PROPERTY at it, and
 * assertPlaysTheStoresVideo, which polls until the VideoView has an address. Each test that starts
 * a server clears that property and stops the server before it ends, so a later test never reaches
 * a closed port.
 */
package com.dorvira.alsong.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.dorvira.alsong.AppTestRunner;
import com.dorvira.alsong.R;
import com.dorvira.alsong.lyric.PlayerScreen;
import com.dorvira.alsong.lyric.SharedServers;
import com.dorvira.alsong.ui.bugs.BugsMusicVideoActivity;
import com.dorvira.alsong.utils.bugs.BugsLoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowVideoView;

import stubs.BugsServer;
import stubs.CdnServer;
import unnamed.LyricSearchFragmentTest;
import unnamed.DataTypeChecker;
import unnamed.PlayerHolder;

/**
 * The old settings host, opened by its explicit intent: its list opens the options page, whose
 * switch is the mobile-data setting the app's requests follow; back returns to the list. On the
 * Bugs login page (goFragment 4) a login, once the terms are accepted, is refused by the store's
 * stand-in and no account is logged in.
 */
@RunWith(AppTestRunner.class)
public class OldSettingsTest {

    /**
     * Fragment transactions are committed asynchronously, so the main looper is idled first;
     * without it the previous page would still be found in R.id.content.
     */
    static Fragment page(SettingMainActivity host) {
        shadowOf(Looper.getMainLooper()).idle();
        return host.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    @Test
    public void listOpensTheOptionsWhoseSwitchAllowsMobileData() {
        Application app = RuntimeEnvironment.getApplication();
        // setup() runs the whole lifecycle up to visible; with no extras the host's first page is
        // the settings list.
        SettingMainActivity host = Robolectric.buildActivity(SettingMainActivity.class).setup().get();
        assertTrue(page(host) instanceof SettingsFragment);

        // The click only queues the replacement, which is why the check goes through page() rather
        // than reading the fragment manager directly.
        host.findViewById(R.id.setting_row_options).performClick();
        assertTrue(page(host) instanceof OptionsFragment);
        // Mobile data starts disallowed in a fresh application, so the later assert proves that
        // the switch itself changed the setting.
        assertFalse(DataTypeChecker.isMobileDataAllowed(app));
        ((CompoundButton) host.findViewById(R.id.setting_option_use3g)).setChecked(true);
        // No looper idle comes between the toggle and this read, so the switch's listener must
        // write the setting synchronously.
        assertTrue(DataTypeChecker.isMobileDataAllowed(app));

        // The list comes back only because the options page was added to the back stack; otherwise
        // back would finish the host.
        host.onBackPressed();
        assertTrue(page(host) instanceof SettingsFragment);
    }

    @Test
    public void listOpensTheNoticeServersPageAndTheFolderScan() {
        Application app = RuntimeEnvironment.getApplication();
        // the notice server (the CDN stand-in, its setting pointed at it) holds a notice
        CdnServer cdn = SharedServers.cdn();
        // The notice is stored under the path "notice", which is the address the page is expected
        // to load.
        cdn.put("notice", "<p>점검 안내</p>");
        SettingMainActivity host = Robolectric.buildActivity(SettingMainActivity.class).setup().get();
        host.findViewById(R.id.setting_row_notice).performClick();
        // The page's root view is the WebView itself, so no lookup by id is needed.
        WebView notices = (WebView) page(host).getView();
        // Robolectric records the URL passed to loadUrl but renders nothing, so only the address
        // is compared, never the notice text.
        assertEquals(cdn.url() + "/notice", shadowOf(notices).getLastLoadedUrl());
        host.onBackPressed();
        assertTrue(page(host) instanceof SettingsFragment);
        host.findViewById(R.id.setting_row_folder_scan).performClick();
        // The folder-scan row starts another activity instead of swapping a fragment;
        // getNextStartedActivity takes that recorded intent off the queue.
        Intent scan = shadowOf(app).getNextStartedActivity();
        // Feeding the recorded intent to a fresh host checks that its extras select
        // MusicFolderScanFragment as the first page.
        assertTrue(page(Robolectric.buildActivity(SettingMainActivity.class, scan).setup().get()) instanceof MusicFolderScanFragment);
    }

    @Test
    public void storesMusicVideoPlaysFromTheAddressTheStoreGives() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BugsServer store = storeWithMusicVideo(app);
        try {
            // The movie id must match the "mv7" registered in storeWithMusicVideo, since the
            // server only answers an address for that id.
            BugsMusicVideoActivity video = Robolectric.buildActivity(BugsMusicVideoActivity.class,
                    new Intent(app, BugsMusicVideoActivity.class).putExtra(BugsMusicVideoActivity.EXTRA_MOVIE_ID, "mv7")).setup().get();
            assertPlaysTheStoresVideo(video, store);
        } finally {
            // Done in finally so that a failed assertion still removes the property and frees the
            // server's port.
            System.clearProperty(BugsServer.URL_PROPERTY);
            store.stop();
        }
    }

    @Test
    public void musicVideoLeftAndReopenedBeforeItsAddressCameStillLoads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BugsServer store = storeWithMusicVideo(app);
        try {
            // Built step by step and left short of visible() so the screen can be paused and
            // resumed while its fetch is still in flight.
            ActivityController<BugsMusicVideoActivity> screen = Robolectric.buildActivity(BugsMusicVideoActivity.class,
                    new Intent(app, BugsMusicVideoActivity.class).putExtra(BugsMusicVideoActivity.EXTRA_MOVIE_ID, "mv7"))
                    .create().start().postCreate(null).resume();
            // left and opened again at once, before the store has answered
            screen.pause().resume().visible();
            // Passes only if an answer that arrives after the pause and resume still reaches the
            // VideoView.
            assertPlaysTheStoresVideo(screen.get(), store);
        } finally {
            System.clearProperty(BugsServer.URL_PROPERTY);
            store.stop();
        }
    }

    @Test
    public void musicPausedForTheVideoPlaysAgainWhenTheVideoCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BugsServer store = storeWithMusicVideo(app);
        try {
            // 15 minutes: a shorter song ends and repeats while the screen pauses it, which isn't heard then
            PlayerScreen.open(PlayerScreen.song("Behind", "Band", 900000), true);
            // The music has to be playing before the video screen opens, or the pause checked
            // below proves nothing.
            PlayerScreen.startService();
            ActivityController<BugsMusicVideoActivity> screen = Robolectric.buildActivity(BugsMusicVideoActivity.class,
                    new Intent(app, BugsMusicVideoActivity.class).putExtra(BugsMusicVideoActivity.EXTRA_MOVIE_ID, "mv7")).setup();
            // setup() alone is enough to pause the music; waitFor polls because the player changes
            // state off the test thread.
            assertTrue(PlayerScreen.waitFor(() -> !PlayerHolder.isPlaying()));
            // The full teardown is run so that whichever of these callbacks restarts the music is
            // reached.
            screen.pause().stop().destroy();
            assertTrue(PlayerScreen.waitFor(PlayerHolder::isPlaying));
        } finally {
            System.clearProperty(BugsServer.URL_PROPERTY);
            store.stop();
        }
    }

    /** On Wi-Fi, the store's stand-in (its setting pointed at it) holding the music video mv7. */
    private static BugsServer storeWithMusicVideo(Application app) throws Exception {
        // Wi-Fi is set because mobile data is off by default, and the store fetch would otherwise
        // depend on that setting.
        LyricSearchFragmentTest.onWifi(app);
        // Port 0 lets the OS pick a free port, which is then read back with port() for every
        // address built here.
        BugsServer store = BugsServer.start(0);
        System.setProperty(BugsServer.URL_PROPERTY, "http://127.0.0.1:" + store.port());
        // The video address sits on the same server, so the expected URI in
        // assertPlaysTheStoresVideo is built from the same port.
        store.putMusicVideo("mv7", "http://127.0.0.1:" + store.port() + "/video/mv7.mp4");
        return store;
    }

    /** The video screen plays mv7 from the address the store gave, once its background fetch has answered. */
    private static void assertPlaysTheStoresVideo(BugsMusicVideoActivity video, BugsServer store) throws InterruptedException {
        // ShadowVideoView records the URI given to the view, so playback is judged by that address
        // alone.
        ShadowVideoView shown = shadowOf((android.widget.VideoView) video.findViewById(R.id.movie_view));
        // Polls at most 300 rounds of 10 ms, about 3 s; each round idles the main looper so an
        // answer posted from the background fetch is delivered. On timeout the URI is still null
        // and the assertEquals below fails.
        for (int i = 0; i < 300 && shown.getVideoURIString() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("http://127.0.0.1:" + store.port() + "/video/mv7.mp4", shown.getVideoURIString());
    }

    @Test
    public void bugsLoginIsRefusedByTheStore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // on Wi-Fi
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The same Wi-Fi state as onWifi, built inline: the transport plus the internet
        // capability, attached to the active network.
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), wifi);
        BugsServer store = BugsServer.start(0);
        System.setProperty(BugsServer.URL_PROPERTY, "http://127.0.0.1:" + store.port());
        // goFragment 4 opens the login page directly instead of the settings list.
        SettingMainActivity host = Robolectric.buildActivity(SettingMainActivity.class,
                new Intent(app, SettingMainActivity.class).putExtra("goFragment", 4)).setup().get();
        BugsLoginFragment login = (BugsLoginFragment) page(host);
        ((EditText) host.findViewById(R.id.edit_id)).setText("user");
        ((EditText) host.findViewById(R.id.edit_pass)).setText("secret");
        // With the terms not yet accepted, the click shows the terms dialog first rather than
        // sending the login.
        host.findViewById(R.id.loginButton).performClick();

        AlertDialog terms = (AlertDialog) ShadowDialog.getLatestDialog();
        // Accepting sets the agreed flag checked below and lets the login request go to the local
        // server.
        terms.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // login.dialog stays null until the server's answer is handled; the same 300 × 10 ms
        // polling with looper idling as for the video.
        for (int i = 0; i < 300 && login.dialog == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // Cleanup runs before the assertions so that a failing assert cannot leave the property
        // set or the server running.
        System.clearProperty(BugsServer.URL_PROPERTY);
        store.stop();
        // The refusal is shown as a dialog, the terms stay accepted and no account is logged in.
        assertTrue(login.dialog.isShowing());
        assertTrue(BugsLoginManager.getInstance().agreed);
        assertFalse(BugsLoginManager.getInstance().isLoggedIn());
    }
}
