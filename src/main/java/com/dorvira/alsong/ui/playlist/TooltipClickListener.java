package com.dorvira.alsong.ui.playlist;

import android.view.View;

import com.dorvira.alsong.ui.TooltipManager;

/** A tap on the playlist tab's one-time tooltip hides it. */
final class TooltipClickListener implements View.OnClickListener {
    final Playlist_Local_FirstActivity activity;

    TooltipClickListener(Playlist_Local_FirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        TooltipManager.getInstance().hideOnceTooltip();
    }
}
