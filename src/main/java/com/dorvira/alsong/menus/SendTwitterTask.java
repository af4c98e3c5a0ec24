package com.dorvira.alsong.menus;

import android.content.SharedPreferences;
import android.util.Log;

import com.dorvira.alsong.utils.JniWrapper;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.conf.ConfigurationBuilder;
import unnamed.ViewUtils;

/**
 * Sends the tweet through twitter4j with the account's stored token and the app's Twitter keys, which only
 * the native library (libalsong-twitter) holds: without it the send fails and the failure is shown.
 * Twitter itself can't be had: the setting "alsong.twitter.url" points at its stand-in.
 */
public final class SendTwitterTask implements Runnable {
    final TwitSongInfoPage page;

    SendTwitterTask(TwitSongInfoPage page) {
        this.page = page;
    }

    /** The client with the app's keys (a failure to load them throws), the stand-in's URLs and the user's token. */
    public static Twitter twitter(String accessToken, String accessTokenSecret) {
        String base = System.getProperty("alsong.twitter.url", "http://127.0.0.1:18093");
        return new TwitterFactory(new ConfigurationBuilder()
                .setOAuthConsumerKey(JniWrapper.getInstance().getTwitterApiKey())
                .setOAuthConsumerSecret(JniWrapper.getInstance().getTwitterApiSecret())
                .setOAuthAccessToken(accessToken).setOAuthAccessTokenSecret(accessTokenSecret)
                // twitter4j turns an "http://" sign-in (xAuth) URL into https; the stand-in speaks plain HTTP
                .setOAuthAccessTokenURL(base.replaceFirst("^http://", "HTTP://") + "/oauth/access_token")
                .setRestBaseURL(base + "/1.1/")
                .build()).getInstance();
    }

    @Override
    public void run() {
        try {
            SharedPreferences prefs = ViewUtils.getPreferences(page);
            twitter(prefs.getString("twitterAccessToken", null), prefs.getString("twitterAccessTokenSecret", null))
                    .updateStatus(page.tweetInput.getText().toString());
            page.errorCode = 0;
        } catch (Throwable e) {
            Log.e("ALSONG", "twitter send: " + e);
            page.errorCode = 1;
        }
        page.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (page.sendProgressDialog != null && page.sendProgressDialog.isShowing()) {
                    page.sendProgressDialog.dismiss();
                }
                page.showErrorTask.run();
            }
        });
    }
}
