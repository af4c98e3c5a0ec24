/*
 * Drives lyric search through the app's own screens. PlayerScreen opens a PlayerActivity for a
 * song; the intent started by its search button is replayed into a BaseFragmentActivity, and the
 * lyric server set up by SharedServers answers the count and the pages. Rows are reached by
 * adapter position after a forced measure and layout, so that view holders exist to click. A
 * closed search's result is handed back to the player with receiveResult to see what the player
 * starts next. waitFor and onWifi are public helpers.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvira.alsong.AppTestRunner;
import com.dorvira.alsong.R;
import com.dorvira.alsong.common.BaseFragmentActivity;
import com.dorvira.alsong.common.LocalSong;
import com.dorvira.alsong.lyric.LyricDbHelper;
import com.dorvira.alsong.lyric.PlayerScreen;
import com.dorvira.alsong.lyricedit.LyricEditActivity;
import com.dorvira.alsong.playview.PlayerActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import com.dorvira.alsong.lyric.SharedServers;
import org.robolectric.annotation.Config;

/**
 * Search lyrics for the playing song from the player screen's search button (BaseFragmentActivity
 * with LyricSearchFragment, searching the song's title and artist): the lyric server's count, then
 * its pages; a tapped result opens LyricResultFragment, whose apply stores the lyric for the song's
 * file and links it to the file on the lyric server; when it finds nothing, the user can choose to write the lyric, in the editor the player opens.
 */
@RunWith(AppTestRunner.class)
@Config(instrumentedPackages = SharedServers.SANDBOX)
public class LyricSearchFragmentTest {
    @BeforeClass
    public static void pointAtTheServers() {
        // Runs once, before any test in the class builds a screen.
        SharedServers.point();
    }

    @Before
    public void keepTheProcess() {
        // Firebase's session client fails on a background thread under Robolectric (no service to
        // bind); the handler keeps that from ending the test's process.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace());
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds of a 100 ms looper advance and a 20 ms sleep: 10 s of looper time and
        // about 2 s of sleeping. It returns without error when the rounds run out, leaving the
        // outcome to the caller's assertion.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            // Advancing the looper's clock also runs posts delayed by up to 100 ms per round.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The sleep gives background work, such as network calls, time to post its results.
            Thread.sleep(20);
        }
    }

    /** The phone is on Wi-Fi (the search runs without the 3G setting). */
    public static void onWifi(Application app) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A capability set holding the Wi-Fi transport and internet access, placed on the active
        // network, is what the app sees when it checks the connection type.
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
    }

    @Test
    public void playersSearchCountsThenPagesAndAppliesTheChosenLyric() throws Exception {
        // Twelve matches, more than the ten rows of the first page, so a second page of two is
        // needed.
        for (int i = 0; i < 12; i++) {
            com.dorvira.alsong.lyric.LyricApiTest.register("other" + i, "Snow " + i, "Band", "[00:01.00]snow " + i);
        }
        Application app = RuntimeEnvironment.getApplication();
        onWifi(app);
        LocalSong song = PlayerScreen.song("Snow", "Band", 3300);
        // the song has no lyric of its own
        assertEquals(-1, com.dorvira.alsong.lyric.LyricApi.INSTANCE.fetchLyrics(song));
        PlayerActivity player = PlayerScreen.open(song, false).get();

        player.findViewById(R.id.lyricSearchButton).performClick();
        // The player's started intent is taken from its shadow and used to build the search
        // activity by hand.
        Intent intent = shadowOf(player).getNextStartedActivity();
        BaseFragmentActivity activity = Robolectric.buildActivity(BaseFragmentActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.SelectListView);
        // page 1 after the count
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        // The header shows the total from the count request, 12, not the 10 rows on screen.
        assertEquals(String.format(app.getString(R.string.search_lyric_result_header), 12),
                ((TextView) activity.findViewById(R.id.title_TextView)).getText().toString());

        // the rows near the end of page 1 on screen: the scroll listener asks for page 2
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // A one-pixel scroll is enough to fire the scroll listener.
        list.scrollBy(0, 1);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        assertEquals(12, list.getAdapter().getItemCount());

        // Laid out again so view holders match the twelve rows now in the adapter.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals("Snow 0", ((TextView) row.itemView.findViewById(R.id.lyric_text)).getText().toString());
        // Tapping a result opens the preview; the wait ends when its lyric container has children.
        row.itemView.performClick();
        waitFor(() -> activity.findViewById(R.id.musicPlayerLyricContainer) != null
                && ((android.view.ViewGroup) activity.findViewById(R.id.musicPlayerLyricContainer)).getChildCount() > 0);

        activity.findViewById(R.id.btn_attach).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        // The local lyric cache is keyed by the MD5 of the song file.
        String md5 = PathUtil.getFileMd5(song.getFilePath());
        LyricCacheEntry applied = LyricDbHelper.Companion.getInstance().getCachedLyric(md5);
        assertNotNull(applied);
        // A positive info id and the text "snow 0" show that the first result is the stored one.
        assertTrue(applied.getInfoId() > 0);
        assertTrue(applied.getData().contains("snow 0"));
        // and linked to the song's file on the server
        waitFor(() -> serverLyric(md5).contains("snow 0"));
        assertTrue(serverLyric(md5).contains("snow 0"));
    }

    @Test
    public void backMarkClosesTheSearchAsTheBackKeyAndThePreviewsBackReturnsToTheResults() throws Exception {
        com.dorvira.alsong.lyric.LyricApiTest.register("hail0", "Hail 0", "Band", "[00:01.00]hail 0");
        onWifi(RuntimeEnvironment.getApplication());
        PlayerActivity player = PlayerScreen.open(PlayerScreen.song("Hail", "Band", 3600), false).get();
        player.findViewById(R.id.lyricSearchButton).performClick();
        Intent intent = shadowOf(player).getNextStartedActivity();
        BaseFragmentActivity search = Robolectric.buildActivity(BaseFragmentActivity.class, intent).setup().get();
        RecyclerView list = search.findViewById(R.id.SelectListView);
        // The one registered "Hail" lyric gives one row.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Idling lets the tap's fragment transaction run, so the preview container exists.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(search.findViewById(R.id.musicPlayerLyricContainer));

        // the preview's back returns to the results
        search.findViewById(R.id.action_bar_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(search.isFinishing());
        // The results list is visible again after leaving the preview.
        assertEquals(View.VISIBLE, search.findViewById(R.id.SelectListView).getVisibility());

        // the results' back mark closes the screen as the phone's back does: no result, the player starts nothing
        search.findViewById(R.id.action_bar_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(search.isFinishing());
        // Closing with back leaves RESULT_CANCELED and no result intent for the player to act on.
        assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(search).getResultCode());
        shadowOf(player).receiveResult(intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertNull(shadowOf(player).getNextStartedActivity());
    }

    private static String serverLyric(String md5) {
        try {
            // Reads the lyric the server holds at /lyric/md5/ for the file's MD5, as UTF-8 text.
            return new String(new java.net.URL(System.getProperty(stubs.LyricServer.URL_PROPERTY) + "/lyric/md5/" + md5).openStream().readAllBytes(),
                    java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            // Any I/O failure, including a missing lyric that the server answers with an error
            // status, gives an empty string, so waitFor keeps polling.
            return "";
        }
    }

    @Test
    public void nothingFoundTheUserChoosesToWriteTheLyricInTheEditor() throws Exception {
        onWifi(RuntimeEnvironment.getApplication());
        PlayerActivity player = PlayerScreen.open(PlayerScreen.song("Unsung", "Nobody", 3500), false).get();
        player.findViewById(R.id.lyricSearchButton).performClick();
        Intent intent = shadowOf(player).getNextStartedActivity();
        BaseFragmentActivity search = Robolectric.buildActivity(BaseFragmentActivity.class, intent).setup().get();

        // the search's add button asks whether to write one; yes hands the player the request
        search.findViewById(R.id.action_bar_add_new_lyric).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The search fragment is the activity's first fragment, and the dialog lives in its child
        // manager under the tag "create_lyric_dialog".
        Fragment fragment = search.getSupportFragmentManager().getFragments().get(0);
        ConfirmDialog create = (ConfirmDialog) fragment.getChildFragmentManager().findFragmentByTag("create_lyric_dialog");
        // The positive button is reached through the dialog's view binding.
        MessageDialogBinding.bind(create.requireView()).positiveButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(search.isFinishing());
        // The search's result goes back to the player, which reacts by starting the editor.
        shadowOf(player).receiveResult(intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());

        Intent editor = shadowOf(player).getNextStartedActivity();
        assertEquals(LyricEditActivity.class.getName(), editor.getComponent().getClassName());
        // The editor's mode arrives as the intent's action: MODE_TAG_LYRIC turned into a string.
        assertEquals(String.valueOf(LyricEditActivity.MODE_TAG_LYRIC), editor.getAction());
    }
}
