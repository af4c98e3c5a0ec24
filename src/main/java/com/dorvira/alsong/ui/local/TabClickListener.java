package com.dorvira.alsong.ui.local;

import android.view.View;

/** A local tab's add button: picks library items to add to a playlist. */
class TabClickListener implements View.OnClickListener {
    private final AbstractTabActivity activity;

    TabClickListener(AbstractTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startSelectItemsForAdd();
    }
}
