package com.dorvira.alsong.lyric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvira.alsong.AppTestRunner;
import com.dorvira.alsong.R;
import com.dorvira.alsong.common.BaseFragmentActivity;
import com.dorvira.alsong.common.LocalSong;
import com.dorvira.alsong.lockscreen.LockScreenActivity;
import com.dorvira.alsong.playview.PlayerActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.SettingsFragment;

/**
 * The playing song's lyric: the playback service loads it by the file's MD5 from the lyric server,
 * the player screen's lyric view lists its lines, and the 5-line window that follows the playback
 * reaches the lock-screen player when the screen turns off. The player's text-size buttons resize
 * the lyric (the size is kept for the next player screen); the settings' "가사 화면 꺼짐 방지"
 * keeps the player's screen on.
 */
@RunWith(AppTestRunner.class)
@Config(instrumentedPackages = SharedServers.SANDBOX)
public class PlayingSongLyricTest {

    @BeforeClass
    public static void pointAtTheServers() {
        SharedServers.point();
        SharedServers.cdn();
    }

    @Test
    public void playingSongsLyricShowsInThePlayerAndOnTheLockScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalSong song = PlayerScreen.song("Sung", "Band", 3000);
        String md5 = LyricApiTest.md5(Files.readAllBytes(new File(song.getFilePath()).toPath()));
        // the lyric cache is a process-wide singleton: no lyric an earlier test linked to this file's MD5
        LyricDbHelper.Companion.getInstance().getWritableDatabase().delete("alsong_lyric", "key = ?", new String[] {md5});
        // the song is shorter than the first line lasts: it is the line being sung wherever it plays
        LyricApiTest.register(md5, "Sung", "Band", "[00:00.50]first line\n[00:59.00]second line");

        PlayerActivity player = PlayerScreen.open(song, true).get();
        PlayerScreen.startService();
        ViewGroup rows = player.findViewById(R.id.musicPlayerLyricContainer);
        assertTrue(PlayerScreen.waitFor(() -> rows.getChildCount() == 2));
        assertEquals("first line", ((TextView) rows.getChildAt(0).findViewById(R.id.txt_lyrics)).getText().toString());
        assertEquals("second line", ((TextView) rows.getChildAt(1).findViewById(R.id.txt_lyrics)).getText().toString());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), started.getComponent().getClassName());
        LockScreenActivity lockScreen = Robolectric.buildActivity(LockScreenActivity.class, started).setup().get();
        TextView first = lockScreen.findViewById(R.id.first_line);
        assertTrue(PlayerScreen.waitFor(() -> "first line".contentEquals(first.getText())));
    }

    /** A song whose one-line lyric the playback service has loaded into the player screen. */
    private static ViewGroup lyricRows(PlayerActivity player) throws InterruptedException {
        ViewGroup rows = player.findViewById(R.id.musicPlayerLyricContainer);
        assertTrue(PlayerScreen.waitFor(() -> rows.getChildCount() == 1));
        return rows;
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void textSizeButtonsResizeTheLyricAndTheNextPlayerScreenKeepsTheSize() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalSong song = PlayerScreen.song("Sized", "Band", 3100);
        String md5 = LyricApiTest.md5(Files.readAllBytes(new File(song.getFilePath()).toPath()));
        LyricDbHelper.Companion.getInstance().getWritableDatabase().delete("alsong_lyric", "key = ?", new String[] {md5});
        LyricApiTest.register(md5, "Sized", "Band", "[00:00.50]sized line");
        PlayerActivity player = PlayerScreen.open(song, true).get();
        PlayerScreen.startService();
        TextView line = lyricRows(player).getChildAt(0).findViewById(R.id.txt_lyrics);
        float sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, app.getResources().getDisplayMetrics());
        assertEquals(15 * sp, line.getTextSize(), 0.01);

        View up = player.findViewById(R.id.lyricTextSizeUpButton);
        player.findViewById(R.id.playerLyricsTextSizeButton).performClick();
        assertEquals(View.VISIBLE, up.getVisibility());
        up.performClick();
        up.performClick();
        player.findViewById(R.id.lyricTextSizeDownButton).performClick();
        assertEquals(16 * sp, line.getTextSize(), 0.01);

        PlayerActivity again = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        TextView shown = lyricRows(again).getChildAt(0).findViewById(R.id.txt_lyrics);
        assertEquals(16 * sp, shown.getTextSize(), 0.01);
    }

    private static boolean keepsScreenOn(PlayerActivity player) {
        return (player.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void keepScreenOnSettingHoldsThePlayerScreenOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PlayerActivity player = PlayerScreen.open(PlayerScreen.song("Awake", "Band", 3200), false).get();
        // on unless the user turns it off
        assertTrue(keepsScreenOn(player));

        BaseFragmentActivity.Companion.startFragment(player, SettingsFragment.class, null, true);
        BaseFragmentActivity settings = Robolectric.buildActivity(BaseFragmentActivity.class, shadowOf(player).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SettingsFragment fragment = (SettingsFragment) settings.getSupportFragmentManager().getFragments().get(0);
        fragment.findPreference(app.getString(R.string.key_preventScreen)).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        PlayerActivity again = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        assertFalse(keepsScreenOn(again));
    }
}
