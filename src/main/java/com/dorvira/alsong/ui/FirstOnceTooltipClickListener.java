package com.dorvira.alsong.ui;

import android.view.View;

/** A tap on the one-time sort tooltip hides it. */
class FirstOnceTooltipClickListener implements View.OnClickListener {
    final AlsongTabActivity activity;

    FirstOnceTooltipClickListener(AlsongTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideTooltip();
    }
}
