package com.dorvira.alsong.menus;

import static com.dorvira.alsong.playview.PlaySongTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Parcelable;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvira.alsong.AppTestRunner;
import com.dorvira.alsong.R;
import com.dorvira.alsong.lyric.LyricApiTest;
import com.dorvira.alsong.lyric.SharedServers;
import com.dorvira.alsong.wrapper.MusicElement;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import unnamed.LyricSearchFragmentTest;

/**
 * The older lyric search against the lyric stand-in: the page opens with the song's title (an
 * unknown artist left empty), searches the edited title and artist, and the result screen lists
 * the lyrics the server holds for them.
 */
@RunWith(AppTestRunner.class)
@Config(instrumentedPackages = SharedServers.SANDBOX)
public class OldLyricSearchTest {

    @BeforeClass
    public static void pointAtTheServers() {
        SharedServers.point();
    }

    @Test
    public void editedTitleAndArtistFindTheServersLyrics() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LyricSearchFragmentTest.onWifi(app);
        for (int i = 0; i < 3; i++) {
            LyricApiTest.register("oldsearch" + i, "Sleet " + i, "Quartet", "[00:01.00]sleet " + i);
        }
        MusicElement song = new MusicElement();
        song.trackIdText = "/music/sleet.mp3";
        song.title = " Sleet ";
        song.artist = "<unknown>";

        AlsongSearchLyricPage page = Robolectric.buildActivity(AlsongSearchLyricPage.class,
                new Intent(app, AlsongSearchLyricPage.class).putExtra("item", (Parcelable) song)).setup().get();
        assertEquals("Sleet", page.titleEdit.getText().toString());
        assertEquals("", page.artistEdit.getText().toString());
        page.artistEdit.setText("quartet");
        page.searchButton.performClick();
        ShadowActivity shadow = shadowOf(page);
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        assertTrue(idleUntil(() -> (found[0] = shadow.getNextStartedActivityForResult()) != null, 10000));
        assertEquals(112, found[0].requestCode);
        assertEquals(3, found[0].intent.getIntExtra("count", -1));

        AlsongSearchLyricResult result = Robolectric.buildActivity(AlsongSearchLyricResult.class, found[0].intent).setup().get();
        ListView list = result.findViewById(R.id.SelectListView);
        assertTrue(idleUntil(() -> list.getAdapter() != null, 10000));
        assertEquals(3, list.getAdapter().getCount());
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals("Sleet 0 - Quartet", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.SearchResultRowText)).getText().toString());
    }
}
