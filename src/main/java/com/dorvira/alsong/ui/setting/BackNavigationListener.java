package com.dorvira.alsong.ui.setting;

import android.view.View;

/** The settings toolbar's back arrow: back as with the back key. */
class BackNavigationListener implements View.OnClickListener {
    final SettingMainActivity activity;

    BackNavigationListener(SettingMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
