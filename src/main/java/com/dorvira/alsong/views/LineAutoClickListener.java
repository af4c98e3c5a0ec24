package com.dorvira.alsong.views;

import android.view.View;

/** Settings panel: as many lines as the playing lyric line has. */
class LineAutoClickListener implements View.OnClickListener {
    private final OverlayView view;

    LineAutoClickListener(OverlayView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.settings.setLineMode(0);
        view.updateLineButtons();
    }
}
