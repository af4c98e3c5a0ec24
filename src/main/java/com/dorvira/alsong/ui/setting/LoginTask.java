package com.dorvira.alsong.ui.setting;

import android.os.AsyncTask;

import com.dorvira.alsong.R;

import unnamed.ViewUtils;

/**
 * Sends the typed account to the store (off the main thread): an accepted login is kept and the
 * page leaves; a refused one says the id and password don't match.
 */
class LoginTask extends AsyncTask<String, Void, Boolean> {
    final BugsLoginFragment fragment;
    private String userId;
    private String password;

    LoginTask(BugsLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Boolean doInBackground(String... account) {
        userId = account[0];
        password = account[1];
        return fragment.bugsClient.login(userId, password);
    }

    @Override
    protected void onPostExecute(Boolean accepted) {
        if (fragment.getActivity() == null) {
            return;
        }
        if (accepted) {
            fragment.bugsSession.setLogin(userId, password);
            fragment.onLoginSuccess();
        } else {
            fragment.dialog = ViewUtils.createDialog(fragment.getActivity(), R.string.setting_twitter_failed_title,
                    R.string.bugs_not_match, R.string.setting_twitter_failed_okay, -1, new LoginFailedDialogListener(fragment));
            fragment.dialog.show();
        }
    }
}
