package com.dorvira.alsong.views;

/** While the window is shown, asks for a lyric refresh ten times a second. */
class LyricUpdateRunnable implements Runnable {
    private final OverlayView view;

    LyricUpdateRunnable(OverlayView view) {
        this.view = view;
    }

    @Override
    public void run() {
        while (view.running && view.isOverlayShown()) {
            view.lyricHandler.sendEmptyMessage(0);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
