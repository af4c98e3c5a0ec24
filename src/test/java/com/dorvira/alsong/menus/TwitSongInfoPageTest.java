package com.dorvira.alsong.menus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Parcelable;

import com.dorvira.alsong.AppTestRunner;
import com.dorvira.alsong.ui.setting.SettingMainActivity;
import com.dorvira.alsong.wrapper.MusicElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.LyricSearchFragmentTest;

/**
 * The older share-to-Twitter page, from the player's share: without a verified Twitter account the
 * switch opens the settings' account page first; the page itself fills in the song's tweet and, sent
 * without an account, offers that page.
 */
@RunWith(AppTestRunner.class)
public class TwitSongInfoPageTest {

    @Test
    public void songsTweetIsMadeAndSendingAsksForTheAccount() {
        Application app = RuntimeEnvironment.getApplication();
        LyricSearchFragmentTest.onWifi(app);
        MusicElement song = new MusicElement();
        song.title = "Alpha";
        song.artist = "Tester";

        TwitSongInfoSwitch share = Robolectric.buildActivity(TwitSongInfoSwitch.class,
                new Intent(app, TwitSongInfoSwitch.class).putExtra("currentSong", (Parcelable) song)).setup().get();
        Intent settings = shadowOf(share).getNextStartedActivityForResult().intent;
        assertEquals(SettingMainActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(3, settings.getIntExtra("goFragment", -1));

        TwitSongInfoPage page = Robolectric.buildActivity(TwitSongInfoPage.class,
                new Intent(app, TwitSongInfoPage.class).putExtra("currentSong", (Parcelable) song)).setup().get();
        String tweet = page.tweetInput.getText().toString();
        assertTrue(tweet, tweet.contains("Alpha - Tester"));
        assertEquals(tweet.length() + " / 140", page.lengthCounter.getText().toString());

        page.sendTweet();
        assertTrue(page.failedAccountDialog.isShowing());
    }
}
