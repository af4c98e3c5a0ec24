/*
 * Drives the search page, its result list and the preview screen by hand. Robolectric only records
 * the intent an activity starts, so each test builds the next screen from that recorded intent.
 * Each test polls the asynchronous work with PlayerScreen.waitFor. The lyrics a test looks for are
 * put on the server with LyricApiTest.register before any screen exists. The last test checks
 * LyricViewer on its own, with no screen or server.
 */
package com.dorvira.alsong.menus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvira.alsong.AppTestRunner;
import com.dorvira.alsong.R;
import com.dorvira.alsong.lyric.LyricApiTest;
import com.dorvira.alsong.lyric.LyricDbHelper;
import com.dorvira.alsong.lyric.PlayerScreen;
import com.dorvira.alsong.lyric.SharedServers;
import com.dorvira.alsong.views.LyricViewer;
import com.dorvira.alsong.wrapper.MusicElement;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import unnamed.LyricSearchFragmentTest;

/**
 * The older lyric search against the lyric stand-in: the page opens with the song's title (an
 * unknown artist left empty), searches the edited title and artist, and the result screen lists
 * the lyrics the server holds for them. A result opens the lyric's preview, which shows its timed
 * lines and saves it as the song's lyric.
 * The search, the lyric's fetch and its save run on the app's own threads (AsyncTask, OkHttp), so
 * the waits give them wall time (PlayerScreen.waitFor), not only the fake clock.
 */
@RunWith(AppTestRunner.class)
@Config(instrumentedPackages = SharedServers.SANDBOX)
public class OldLyricSearchTest {

    @BeforeClass
    public static void pointAtTheServers() {
        // Runs once, before the first test of the class, so both networked tests share the setup
        // it makes.
        SharedServers.point();
    }

    @Test
    public void editedTitleAndArtistFindTheServersLyrics() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LyricSearchFragmentTest.onWifi(app);
        // All three lyrics share one artist and differ only by the index in their title and id.
        // The count extra must later be 3, so a search for "Sleet" and "quartet" is expected to
        // match every one of them despite the suffix and the lower-case artist.
        for (int i = 0; i < 3; i++) {
            LyricApiTest.register("oldsearch" + i, "Sleet " + i, "Quartet", "[00:01.00]sleet " + i);
        }
        MusicElement song = new MusicElement();
        song.trackIdText = "/music/sleet.mp3";
        // The padded title and the "<unknown>" artist test the page's prefill: the title must come
        // back trimmed and the artist empty.
        song.title = " Sleet ";
        song.artist = "<unknown>";

        // The cast picks putExtra's Parcelable overload.
        AlsongSearchLyricPage page = Robolectric.buildActivity(AlsongSearchLyricPage.class,
                new Intent(app, AlsongSearchLyricPage.class).putExtra("item", (Parcelable) song)).setup().get();
        assertEquals("Sleet", page.titleEdit.getText().toString());
        assertEquals("", page.artistEdit.getText().toString());
        page.artistEdit.setText("quartet");
        page.searchButton.performClick();
        ShadowActivity shadow = shadowOf(page);
        // A one-element array lets the lambda keep the first started intent. Once it is set, the
        // short-circuit stops further reads from the shadow, so the intent is taken only once.
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        assertTrue(PlayerScreen.waitFor(() -> found[0] != null || (found[0] = shadow.getNextStartedActivityForResult()) != null));
        assertEquals(112, found[0].requestCode);
        assertEquals(3, found[0].intent.getIntExtra("count", -1));

        AlsongSearchLyricResult result = Robolectric.buildActivity(AlsongSearchLyricResult.class, found[0].intent).setup().get();
        ListView list = result.findViewById(R.id.SelectListView);
        assertTrue(PlayerScreen.waitFor(() -> list.getAdapter() != null));
        assertEquals(3, list.getAdapter().getCount());
        // Measure specs of 0 are UNSPECIFIED in both directions; with the layout call they give
        // the list a real size before a row is taken from the adapter.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // Rows read as title, dash, artist, and row 0 must be the first registered lyric.
        assertEquals("Sleet 0 - Quartet", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.SearchResultRowText)).getText().toString());
    }

    @Test
    public void previewFromTheResultsShowsTheTimedLyricAndSavesItForTheSong() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LyricSearchFragmentTest.onWifi(app);
        // The two lines fall at 1000 ms and 2500 ms, and this exact string must come back from the
        // cache at the end.
        String lyric = "[00:01.00]hail one\n[00:02.50]hail two";
        LyricApiTest.register("oldpreview", "Hail", "Trio", lyric);
        // The file holds known bytes because the saved lyric is read back under LyricApiTest.md5
        // of these bytes.
        byte[] content = "hail song".getBytes(StandardCharsets.UTF_8);
        File file = File.createTempFile("hail", ".mp3");
        file.deleteOnExit();
        Files.write(file.toPath(), content);
        MusicElement song = new MusicElement();
        song.trackIdText = file.getPath();
        song.source = file.getPath();
        song.title = "Hail";

        // Built directly with the extras a search would send, so no search runs; count is 1 for
        // the single registered lyric.
        AlsongSearchLyricResult result = Robolectric.buildActivity(AlsongSearchLyricResult.class,
                new Intent(app, AlsongSearchLyricResult.class).putExtra("title", "Hail").putExtra("artist", "Trio")
                        .putExtra("count", 1).putExtra("item", (Parcelable) song)).setup().get();
        ListView list = result.findViewById(R.id.SelectListView);
        assertTrue(PlayerScreen.waitFor(() -> list.getAdapter() != null));
        list.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult opened = shadowOf(result).getNextStartedActivityForResult();
        assertEquals(113, opened.requestCode);

        AlsongSearchLyricViewer viewer = Robolectric.buildActivity(AlsongSearchLyricViewer.class, opened.intent).setup().get();
        // Lines are read only once the viewer's synced flag is set.
        assertTrue(PlayerScreen.waitFor(() -> viewer.lyricView.synced));
        List<String> lines = new ArrayList<>();
        texts(viewer.lyricView, lines);
        // Order isn't checked; the message prints every collected line if one is missing.
        assertTrue(lines.toString(), lines.containsAll(List.of("hail one", "hail two")));
        // 1500 ms lies after the first timestamp (1000) and before the second (2500), while 3000
        // lies after both, so the expected index steps from 1 to 2 across the 2500 ms boundary.
        assertEquals(1, viewer.lyricView.findLineIndex(1500));
        assertEquals(2, viewer.lyricView.findLineIndex(3000));

        androidx.appcompat.widget.Toolbar toolbar = viewer.findViewById(R.id.search_lyric_viewr_toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_select_add_to_playlist, 0);
        assertTrue(PlayerScreen.waitFor(viewer::isFinishing));
        // -1 is Activity.RESULT_OK, and isOkay must also be true in the returned intent.
        assertEquals(-1, shadowOf(viewer).getResultCode());
        assertTrue(shadowOf(viewer).getResultIntent().getBooleanExtra("isOkay", false));
        // The cache entry for the file's MD5 must hold the raw lyric text, timestamps included.
        assertEquals(lyric, LyricDbHelper.Companion.getInstance().getCachedLyric(LyricApiTest.md5(content)).getData());
    }

    @Test
    public void changedTextSizeReachesTheShownLines() {
        LyricViewer viewer = new LyricViewer(RuntimeEnvironment.getApplication());
        // The line is given as time and text separated by a bar. The size changes after that
        // line's view exists, so it must reach views already shown; the zero delta demands exactly
        // 40.
        viewer.setTimedLyrics("1.5|hail one");
        viewer.setLyricTextSize(40f);
        ArrayList<View> found = new ArrayList<>();
        viewer.findViewsWithText(found, "hail one", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(40f, ((TextView) found.get(0)).getTextSize(), 0f);
    }

    private static void texts(View view, List<String> out) {
        // Walks the tree depth-first, in child order, and collects only TextViews with the
        // lyric-line id.
        if (view instanceof TextView && view.getId() == R.id.MusicPlayerLyricText) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
