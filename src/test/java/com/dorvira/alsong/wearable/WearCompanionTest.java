package com.dorvira.alsong.wearable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvira.alsong.ALSongWear;
import com.dorvira.alsong.R;
import com.dorvira.alsong.wearable.lyrics.LyricLine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The watch side of the wear companion: its lyrics screen, opened from the notification's lyrics
 * action, shows the lyrics ALSongWearService forwards and follows the phone's position.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ALSongWear.class)
public class WearCompanionTest {

    private static final String LYRICS = "com.dorvira.alsong.wearable.LyricsReceiver.LYRICS";
    private static final String POSITION = "com.dorvira.alsong.wearable.LyricsReceiver.POSITION";

    private final ALSongWear app = (ALSongWear) RuntimeEnvironment.getApplication();

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String texts(java.util.List<LyricLine> lines) {
        StringBuilder b = new StringBuilder();
        for (LyricLine line : lines) b.append(line.text.trim()).append('|');
        return b.toString();
    }

    @Test
    public void lyricsScreenShowsTimedLinesAndFollowsThePhonesPosition() {
        app.setTrack(7, "Title", "Artist", 1);
        LyricsActivity activity = Robolectric.buildActivity(LyricsActivity.class).setup().get();
        assertEquals("Title", ((TextView) activity.findViewById(R.id.titleText)).getText().toString());

        // a position that comes before its lyrics is kept for them
        send(new Intent(POSITION).putExtra("id", 7).putExtra("position", 1));
        // records: group id, highlight flag, text; rows of one group belong to one timed line
        send(new Intent(LYRICS).putExtra("id", 7).putExtra("type", 1)
                .putExtra("text", "0 0 first\n1 1 second\n1 0 second translated\n2 0 third"));

        ListView list = activity.findViewById(R.id.lyricsView);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("second|second translated|", texts(activity.getCurrentLine().lines));

        // lyrics and positions of another track are dropped
        send(new Intent(POSITION).putExtra("id", 8).putExtra("position", 2));
        assertEquals(1, activity.currentIndex);
        send(new Intent(POSITION).putExtra("id", 7).putExtra("position", 2));
        assertEquals("third|", texts(activity.getCurrentLine().lines));

        // plain text from the phone (no lyrics) replaces the list with a message
        send(new Intent(LYRICS).putExtra("id", 7).putExtra("type", 2).putExtra("text", "no lyrics"));
        assertEquals("no lyrics", ((TextView) activity.findViewById(R.id.messageText)).getText().toString());
        assertNull(activity.getCurrentLine());
    }

    @Test
    public void dismissingTheNotificationForgetsTheTrack() {
        app.setTrack(7, "Title", "Artist", 1);
        ALSongWearService service = Robolectric.buildService(ALSongWearService.class).create().get();
        service.onStartCommand(new Intent("com.dorvira.alsong.wearable.ALSongWearService.NOTIFICATION_DISMISSED"), 0, 1);
        assertFalse(app.hasTrack());
    }
}
