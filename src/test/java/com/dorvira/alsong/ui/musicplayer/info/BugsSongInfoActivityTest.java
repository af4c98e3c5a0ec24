package com.dorvira.alsong.ui.musicplayer.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.widget.TextView;

import com.dorvira.alsong.AppTestRunner;
import com.dorvira.alsong.R;
import com.dorvira.alsong.ui.webview.BaseWebViewFragment;
import com.dorvira.alsong.views.FragmentTabItem;
import com.dorvira.alsong.wrapper.MusicElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The store song info screen, from the intent the old player's store info button sends with the
 * song: the album tab shows the song's album page first; the video tab (off Wi-Fi after the
 * user's yes) searches its title. A song
 * of the library closes the screen.
 */
@RunWith(AppTestRunner.class)
public class BugsSongInfoActivityTest {

    @Test
    public void storeSongShowsItsAlbumAndVideoTabs() {
        Application app = RuntimeEnvironment.getApplication();
        MusicElement song = new MusicElement();
        song.title = "Don't";
        song.albumId = "A1";
        song.artistId = "B2";
        song.source = "streaming";

        BugsSongInfoActivity info = start(app, song);
        assertEquals(3, info.tabCount);
        assertEquals(app.getString(R.string.local_tab_album), ((TextView) info.findViewById(R.id.tab0)).getText().toString());
        assertTrue(info.findViewById(R.id.tab0).isSelected());
        assertEquals(BugsSongInfoActivity.INFO_URL + "android38/info/album.htm?id=A1", loadedUrl(info, 0));

        // off Wi-Fi the video tab opens once the user says yes
        info.findViewById(R.id.tab2).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LocalSongInfoActivity.WEB_URL + "/results?q=Don%60+t", loadedUrl(info, 2));

        song.source = "/music/alpha.mp3";
        BugsSongInfoActivity local = start(app, song);
        assertTrue(local.isFinishing());
        assertEquals(0, local.tabCount);
    }

    private static BugsSongInfoActivity start(Application app, MusicElement song) {
        BugsSongInfoActivity info = Robolectric.buildActivity(BugsSongInfoActivity.class,
                new Intent(app, BugsSongInfoActivity.class).putExtra("item", (Parcelable) song)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return info;
    }

    private static String loadedUrl(BugsSongInfoActivity info, int tab) {
        return shadowOf(((BaseWebViewFragment) ((FragmentTabItem) info.tabs.get(tab)).fragment).webView).getLastLoadedUrl();
    }
}
