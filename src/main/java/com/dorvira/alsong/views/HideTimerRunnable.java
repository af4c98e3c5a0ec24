package com.dorvira.alsong.views;

/**
 * The controller's auto-hide timer: after the delay it asks the view's timer handler to hide the
 * controller. A delay of 0 (or an interrupt, when a newer timer starts) hides nothing.
 */
class HideTimerRunnable implements Runnable {
    private final OverlayView view;
    private final long delayMillis;

    HideTimerRunnable(OverlayView view, long delayMillis) {
        this.view = view;
        this.delayMillis = delayMillis;
    }

    @Override
    public void run() {
        if (delayMillis <= 0) {
            return;
        }
        try {
            Thread.sleep(delayMillis);
        } catch (InterruptedException e) {
            return;
        }
        view.timerHandler.sendEmptyMessage(0);
    }
}
