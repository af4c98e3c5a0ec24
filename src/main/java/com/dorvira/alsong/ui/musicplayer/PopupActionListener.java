package com.dorvira.alsong.ui.musicplayer;

import com.dorvira.alsong.views.PopupType;
import com.dorvira.alsong.views.StatusPopup;

/** A tap on the status bar takes it away. */
final class PopupActionListener implements StatusPopup.Listener {
    final MusicPlayerActivity activity;

    PopupActionListener(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPopupClicked(StatusPopup popup, PopupType type) {
        popup.hide(null);
    }
}
