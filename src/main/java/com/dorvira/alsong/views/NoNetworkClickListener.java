package com.dorvira.alsong.views;

import android.view.View;

/** The no-network panel's button: tries the load again. */
final class NoNetworkClickListener implements View.OnClickListener {
    final LyricViewer viewer;

    NoNetworkClickListener(LyricViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onClick(View view) {
        LyricLoadTask.reload(viewer);
    }
}
