package com.dorvira.alsong.views;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/** Hides the controller when its timer ends, unless the settings panel keeps it. */
class TimerHandlerCallback implements Handler.Callback {
    private final OverlayView view;

    TimerHandlerCallback(OverlayView view) {
        this.view = view;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (view.autoHide) {
            view.controller.setVisibility(View.GONE);
        }
        return true;
    }
}
