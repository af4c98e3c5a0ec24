package com.dorvira.alsong.menus;

/** Highlights the line being played and polls again until the song nears its end. */
final class LyricSyncRunnable implements Runnable {
    final AlsongSearchLyricViewer viewer;

    LyricSyncRunnable(AlsongSearchLyricViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void run() {
        int delay = AlsongSearchLyricViewer.syncLyricPosition(viewer);
        if (delay >= 0) {
            viewer.scheduleScroll(delay);
        }
    }
}
