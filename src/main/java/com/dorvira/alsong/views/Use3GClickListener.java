package com.dorvira.alsong.views;

import android.view.View;

import unnamed.Prefs;

/** The panels' "use mobile data" button: turns the 3G/LTE setting on and loads the lyric again. */
final class Use3GClickListener implements View.OnClickListener {
    final LyricViewer viewer;

    Use3GClickListener(LyricViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onClick(View view) {
        Prefs.putBooleanPref(viewer.getContext(), "use3g", true);
        LyricLoadTask.reload(viewer);
    }
}
