package com.dorvira.alsong.ui.setting;

import android.app.Activity;
import android.os.AsyncTask;

import com.dorvira.alsong.R;
import com.dorvira.alsong.menus.SendTwitterTask;

import twitter4j.auth.AccessToken;
import unnamed.ViewUtils;

/**
 * Signs the typed Twitter account in (off the main thread): its token is kept as the account and
 * the page leaves; any failure (the app's keys not loading, the network, a refused account) says
 * the id and password don't match.
 */
class TwitterLoginTask extends AsyncTask<String, Void, AccessToken> {
    final OptionsFragment fragment;

    TwitterLoginTask(OptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected AccessToken doInBackground(String... account) {
        try {
            return SendTwitterTask.twitter(null, null).getOAuthAccessToken(account[0], account[1]);
        } catch (Throwable failed) { // the native keys throw an Error when they don't load
            return null;
        }
    }

    @Override
    protected void onPostExecute(AccessToken token) {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        if (token != null) {
            ViewUtils.getPreferences(activity).edit().putString("twitterAccessToken", token.getToken())
                    .putString("twitterAccessTokenSecret", token.getTokenSecret()).putBoolean("isTwitterValid", true).apply();
            activity.onBackPressed();
        } else {
            fragment.updateTwitterState();
            ViewUtils.createDialog(activity, R.string.setting_twitter_failed_title, R.string.bugs_not_match,
                    R.string.setting_twitter_failed_okay, -1, null).show();
        }
    }
}
