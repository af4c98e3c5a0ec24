package com.dorvira.alsong.ui;

import com.tnkfactory.ad.TnkAdListener;

/**
 * The exit ad's end: the tab screen closes when the ad is closed or could not be shown, so the
 * back key still leaves the app without an ad.
 */
class ExitAdCallback implements TnkAdListener {
    final AlsongTabActivity activity;

    ExitAdCallback(AlsongTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClose(int type) {
        activity.exitInProgress = false;
        activity.finish();
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onFailure(int errCode) {
        activity.exitInProgress = false;
        activity.finish();
    }

    @Override
    public void onLoad() {
    }
}
