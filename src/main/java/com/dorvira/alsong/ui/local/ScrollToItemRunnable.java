package com.dorvira.alsong.ui.local;

import android.content.Intent;

import com.dorvira.alsong.wrapper.MusicElement;

/**
 * Goes to the item a tab's row was tapped for (position: the item's index; the artist tab's row
 * less one): the list scrolls to it, then the artist tab (tabIndex 3) opens that artist's songs
 * as its second level, and a song list plays its songs from that song.
 */
class ScrollToItemRunnable implements Runnable {
    private final AbstractTabActivity activity;
    private final int position;

    ScrollToItemRunnable(AbstractTabActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        // The artist tab hands its row less one (its first row is a header): that row's artist,
        // none for a header.
        MusicElement element = null;
        if (activity.tabIndex == 3) {
            if (position + 1 < activity.listView.getCount()) {
                element = activity.getElementAt(position + 1);
            }
        } else if (position >= 0 && position < activity.items.size()) {
            element = (MusicElement) activity.items.get(position);
        }
        if (element == null) {
            activity.isNavigating = false;
            return;
        }
        if (activity.listView != null) {
            activity.listView.setSelection(position);
        }
        if (activity.tabIndex == 3) {
            activity.isNavigating = false;
            Intent intent = new Intent(activity, TabArtistSecondActivity.class).setAction("artist_action")
                    .putExtra("artist_id", element.artistId).putExtra("artist", element.artist);
            ((AbstractNavigateGroup) activity.getParent()).pushActivity("artist_second", intent);
        } else {
            activity.playList(element, activity.items);
        }
    }
}
