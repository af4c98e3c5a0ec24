package com.dorvira.alsong.ui.local;

import android.view.MotionEvent;
import android.view.View;

/** A touch on the side index moves the list to the section under the finger. */
class SideIndexTouchListener implements View.OnTouchListener {
    private final AbstractTabActivity activity;

    SideIndexTouchListener(AbstractTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        AbstractTabActivity.scrollPosition = event.getY();
        activity.scrollToSideIndex();
        return true;
    }
}
