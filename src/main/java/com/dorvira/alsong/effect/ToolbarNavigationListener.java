package com.dorvira.alsong.effect;

import android.view.View;

/** The preset screen's toolbar back arrow: the same as the back key (the settings come back). */
class ToolbarNavigationListener implements View.OnClickListener {
    private final EQPresetActivity activity;

    ToolbarNavigationListener(EQPresetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
