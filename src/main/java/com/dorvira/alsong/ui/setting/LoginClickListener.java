/*
 * Passes a tap on the login button to the fragment's login step.
 */
package com.dorvira.alsong.ui.setting;

import android.view.View;

/** The Bugs login page's login button. */
class LoginClickListener implements View.OnClickListener {
    final BugsLoginFragment fragment;

    LoginClickListener(BugsLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Disabled first, so more taps cannot start another login.
        v.setEnabled(false);
        fragment.onLoginClicked();
    }
}
