package com.dorvira.alsong.menus;

import android.view.View;

/** The failed-network view's button tries the load again. */
final class FailedNetworkRetryListener implements View.OnClickListener {
    final AlsongSearchLyricViewer viewer;

    FailedNetworkRetryListener(AlsongSearchLyricViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onClick(View view) {
        viewer.checkNetworkAndLoad();
    }
}
