package com.dorvira.alsong.ui;

import android.view.MotionEvent;
import android.view.View;

/** A tab indicator's touches, handled by the tab screen (reselect of the shown tab). */
class TabTouchListener implements View.OnTouchListener {
    final AlsongTabActivity activity;

    TabTouchListener(AlsongTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return activity.onTouch(v, event);
    }
}
