package com.dorvira.alsong.ui.setting;

import android.view.KeyEvent;
import android.widget.TextView;

/** The keyboard's done key in the password field logs in. */
class PasswordEditorActionListener implements TextView.OnEditorActionListener {
    final BugsLoginFragment fragment;

    PasswordEditorActionListener(BugsLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        fragment.onLoginClicked();
        return true;
    }
}
