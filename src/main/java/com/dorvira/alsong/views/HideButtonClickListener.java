/*
 * Closes the floating lyric window when the settings panel's hide button is clicked. The view's
 * close method does all of the work.
 */
package com.dorvira.alsong.views;

import android.view.View;

import com.dorvira.alsong.AlsongAndroid;
import com.dorvira.alsong.service.AlsongService;

/** Settings panel: closes the floating lyrics (and remembers them closed). */
class HideButtonClickListener implements View.OnClickListener {
    private final OverlayView view;
    private final AlsongService service;
    private final AlsongAndroid app;

    HideButtonClickListener(OverlayView view, AlsongService service, AlsongAndroid app) {
        this.view = view;
        this.service = service;
        this.app = app;
    }

    @Override
    public void onClick(View v) {
        // The click only calls OverlayView.close; any remembering of the closed state happens
        // there.
        view.close();
    }
}
