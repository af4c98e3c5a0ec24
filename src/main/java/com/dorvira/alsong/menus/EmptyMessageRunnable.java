package com.dorvira.alsong.menus;

import android.view.View;

/** Shows the no-playlist picture while there is no playlist to choose. */
class EmptyMessageRunnable implements Runnable {
    final SelectPlaylistForAdd activity;

    EmptyMessageRunnable(SelectPlaylistForAdd activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.emptyContainer.setVisibility(activity.playlists.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
