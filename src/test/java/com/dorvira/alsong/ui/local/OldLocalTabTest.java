package com.dorvira.alsong.ui.local;

import static com.dorvira.alsong.menus.OldPlaylistTest.addToLibrary;
import static com.dorvira.alsong.menus.OldPlaylistTest.idleUntilGone;
import static com.dorvira.alsong.menus.OldPlaylistTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dorvira.alsong.AppTestRunner;
import com.dorvira.alsong.menus.OldPlaylistTest;
import com.dorvira.alsong.service.AlsongService;
import com.dorvira.alsong.ui.AlsongTabActivity;
import com.dorvira.alsong.ui.musicplayer.MusicPlayerActivity;
import com.dorvira.alsong.ui.playlist.ActivityGroups;
import com.dorvira.alsong.wrapper.MusicElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The old my-music tab (its explicit intent, in the tab screen): lists the songs, plays the tapped one. */
@RunWith(AppTestRunner.class)
public class OldLocalTabTest {

    @Before
    public void emptyLibrary() {
        new OldPlaylistTest().emptyLibrary();
    }

    @Test
    public void firstPageListsTheSongsAndPlaysTheTappedOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        addToLibrary(app, "Weather", "Rain", "Snow");
        AlsongService service = Robolectric.buildService(AlsongService.class).create().get();
        AlsongTabActivity tabs = Robolectric.buildActivity(AlsongTabActivity.class).setup().get();
        ActivityGroups.allowLocalActivities();
        ActivityController<AlsongLocalTabActivity> controller =
                Robolectric.buildActivity(AlsongLocalTabActivity.class, new Intent(app, AlsongLocalTabActivity.class));
        shadowOf(controller.get()).setParent(tabs);
        AlsongLocalTabActivity local = controller.setup().get();

        TabShowAllActivity page = ActivityGroups.current(local);
        idleUntilGone(page.loadingLayout);
        assertEquals("Rain,Snow", titles(page.items));

        int last = page.listView.getCount() - 1;
        page.listView.performItemClick(null, last, page.listView.getItemIdAtPosition(last));
        shadowOf(Looper.getMainLooper()).idle();
        Intent player = shadowOf(app).getNextStartedActivity();
        assertEquals(MusicPlayerActivity.class.getName(), player.getComponent().getClassName());
        MusicElement rain = (MusicElement) page.items.get(0);
        MusicElement snow = (MusicElement) page.items.get(1);
        assertNotEquals(rain.trackIdNumber, snow.trackIdNumber);
        assertEquals(snow.trackIdNumber, player.getIntExtra("track_id", -1));
        assertEquals("Rain,Snow", titles(service.getPlaylist()));
    }
}
