/*
 * Each test builds the share switch, reads the intent it starts for a result and builds the next
 * screen from it by hand. The second test feeds the settings' result back with receiveResult. It
 * replaces JniWrapper with ShadowJniWrapper and runs a local Twitter server whose URL goes through
 * a system property. Those properties are cleared and the server stopped in finally.
 */
package com.dorvira.alsong.menus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.dorvira.alsong.AppTestRunner;
import com.dorvira.alsong.R;
import com.dorvira.alsong.lyric.PlayerScreen;
import com.dorvira.alsong.ui.setting.SettingMainActivity;
import com.dorvira.alsong.wrapper.MusicElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubs.TwitterServer;
import unnamed.LyricSearchFragmentTest;
import unnamed.ViewUtils;

/**
 * The older share-to-Twitter page, from the player's share: without a verified Twitter account the
 * switch opens the settings' account page first; the page itself fills in the song's tweet and, sent
 * without an account, offers that page. Signed in there (the app's keys from the native library's
 * stand-in, Twitter's stand-in refusing a wrong password), the switch opens the page and the tweet is sent.
 */
@RunWith(AppTestRunner.class)
public class TwitSongInfoPageTest {

    @Test
    public void songsTweetIsMadeAndSendingAsksForTheAccount() {
        Application app = RuntimeEnvironment.getApplication();
        LyricSearchFragmentTest.onWifi(app);
        MusicElement song = song();

        TwitSongInfoSwitch share = Robolectric.buildActivity(TwitSongInfoSwitch.class,
                new Intent(app, TwitSongInfoSwitch.class).putExtra("currentSong", (Parcelable) song)).setup().get();
        // With no verified account, the switch starts the settings screen for a result at once,
        // with goFragment 3.
        Intent settings = shadowOf(share).getNextStartedActivityForResult().intent;
        assertEquals(SettingMainActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(3, settings.getIntExtra("goFragment", -1));

        TwitSongInfoPage page = Robolectric.buildActivity(TwitSongInfoPage.class,
                new Intent(app, TwitSongInfoPage.class).putExtra("currentSong", (Parcelable) song)).setup().get();
        String tweet = page.tweetInput.getText().toString();
        // The tweet is prefilled with the song's title and artist, and the counter shows its
        // length out of 140.
        assertTrue(tweet, tweet.contains("Alpha - Tester"));
        assertEquals(tweet.length() + " / 140", page.lengthCounter.getText().toString());

        // Sending with no account shows the failed-account dialog.
        page.sendTweet();
        assertTrue(page.failedAccountDialog.isShowing());
    }

    /**
     * JniWrapper is instrumented so the shadow's fixed keys replace the native calls.
     */
    @Test
    @Config(instrumentedPackages = "com.dorvira.alsong.utils.JniWrapper", shadows = ShadowJniWrapper.class)
    public void signingInOnTheAccountPageLetsTheTweetBeSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LyricSearchFragmentTest.onWifi(app);
        // The URL is built from port() rather than the argument 0.
        TwitterServer twitter = TwitterServer.start(0);
        System.setProperty(TwitterServer.URL_PROPERTY, "http://127.0.0.1:" + twitter.port());
        // The only valid login is tester with the password secret.
        twitter.addAccount("tester", "secret");
        // twitter4j takes the test JVM's closed proxy (http.proxyHost) for every host, 127.0.0.1 too: not for the stand-in
        System.setProperty("twitter4j.http.proxyHost", "");
        // finally clears both properties and stops the server even when an assertion fails, so
        // later tests don't inherit them.
        try {
            TwitSongInfoSwitch share = Robolectric.buildActivity(TwitSongInfoSwitch.class,
                    new Intent(app, TwitSongInfoSwitch.class).putExtra("currentSong", (Parcelable) song())).setup().get();
            Intent settings = shadowOf(share).getNextStartedActivityForResult().intent;
            // Built from the switch's intent, so the settings screen opens on the account fields.
            SettingMainActivity host = Robolectric.buildActivity(SettingMainActivity.class, settings).setup().get();
            ((EditText) host.findViewById(R.id.setting_twitter_id)).setText("tester");
            ((EditText) host.findViewById(R.id.setting_twitter_password)).setText("wrong");
            host.findViewById(R.id.setting_twitter_login).performClick();
            // A wrong password must end in a dialog and leave isTwitterValid false.
            assertTrue(PlayerScreen.waitFor(() -> ShadowDialog.getLatestDialog() != null));
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            assertFalse(ViewUtils.getPreferences(app).getBoolean("isTwitterValid", false));

            ShadowDialog.getLatestDialog().dismiss();
            ((EditText) host.findViewById(R.id.setting_twitter_password)).setText("secret");
            host.findViewById(R.id.setting_twitter_login).performClick();
            // The right password finishes the settings screen.
            assertTrue(PlayerScreen.waitFor(host::isFinishing));
            // Robolectric doesn't deliver results on its own. So the settings' result code and
            // intent are handed to the switch, which then starts the page with a plain intent.
            shadowOf(share).receiveResult(settings, shadowOf(host).getResultCode(), shadowOf(host).getResultIntent());
            TwitSongInfoPage page = Robolectric.buildActivity(TwitSongInfoPage.class,
                    shadowOf(share).getNextStartedActivity()).setup().get();
            ((Toolbar) page.findViewById(R.id.main_toolbar)).getMenu().performIdentifierAction(R.id.action_share_send, 0);
            // Sending runs on sendThread. Joining it and then idling the looper lets the success
            // dialog show.
            page.sendThread.join(10000);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(page.successDialog.isShowing());
            // The server received exactly one status, the tweet text unchanged.
            assertEquals(List.of(page.tweetInput.getText().toString()), twitter.statuses());
        } finally {
            System.clearProperty(TwitterServer.URL_PROPERTY);
            System.clearProperty("twitter4j.http.proxyHost");
            twitter.stop();
        }
    }

    /**
     * Title and artist only, which is all the tweet needs.
     */
    private static MusicElement song() {
        MusicElement song = new MusicElement();
        song.title = "Alpha";
        song.artist = "Tester";
        return song;
    }
}
