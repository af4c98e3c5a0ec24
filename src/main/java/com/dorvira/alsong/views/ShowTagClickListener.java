package com.dorvira.alsong.views;

import android.view.View;

/**
 * The panels' "show tag lyric" link: hides the status panels and shows the list, which holds the
 * tag lyric showStatus added; the song is remembered so its tag lyric opens at once next time.
 */
final class ShowTagClickListener implements View.OnClickListener {
    final LyricViewer viewer;

    ShowTagClickListener(LyricViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onClick(View view) {
        if (viewer.currentMusic != null && !LyricViewer.viewedTagSongs.contains(viewer.currentMusic.trackIdText)) {
            LyricViewer.viewedTagSongs.add(viewer.currentMusic.trackIdText);
        }
        viewer.noResultLayout.setVisibility(View.GONE);
        viewer.no3GLayout.setVisibility(View.GONE);
        viewer.noNetworkLayout.setVisibility(View.GONE);
        viewer.bugsErrorLayout.setVisibility(View.GONE);
        viewer.lyricsScroll.setVisibility(View.VISIBLE);
    }
}
