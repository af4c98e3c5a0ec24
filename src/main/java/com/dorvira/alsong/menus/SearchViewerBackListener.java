/*
 * A click listener bound to one lyric viewer; any click finishes that activity, with no other step
 * first.
 */
package com.dorvira.alsong.menus;

import android.view.View;

/** The toolbar's back arrow closes the preview. */
final class SearchViewerBackListener implements View.OnClickListener {
    /**
     * The viewer to close, set once by the constructor.
     */
    final AlsongSearchLyricViewer viewer;

    SearchViewerBackListener(AlsongSearchLyricViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onClick(View view) {
        viewer.finish();
    }
}
