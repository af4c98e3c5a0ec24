package com.dorvira.alsong.views;

import android.os.Handler;
import android.os.Message;

/** A long press on the lyrics (the delayed message a touch posts) opens the settings panel. */
class HideHandlerCallback implements Handler.Callback {
    private final OverlayView view;

    HideHandlerCallback(OverlayView view) {
        this.view = view;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == view.hideMessage && view.isOverlayShown()) {
            view.dragging = false;
            view.showSettings();
        }
        return true;
    }
}
