package com.dorvira.alsong.utils.bugs;

/** Told when the mobile-data consent popup (ui.setting.Use3gDialog) closes. */
public interface NetPopupCloseCallback {
    void onNetPopupClosed();
}
