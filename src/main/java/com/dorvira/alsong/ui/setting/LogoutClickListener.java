package com.dorvira.alsong.ui.setting;

import android.view.View;

/** The Bugs login page's logout button: the login check asks a logged-in user to log out. */
class LogoutClickListener implements View.OnClickListener {
    final BugsLoginFragment fragment;

    LogoutClickListener(BugsLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onLoginClicked();
    }
}
