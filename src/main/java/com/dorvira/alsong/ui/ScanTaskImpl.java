package com.dorvira.alsong.ui;

import com.dorvira.alsong.service.MediaScannerBinder;
import com.dorvira.alsong.service.ScanTask;

/** The tab screen's binding to the media scanner service: it keeps the binder for its file scans. */
class ScanTaskImpl extends ScanTask {
    final AlsongTabActivity activity;

    ScanTaskImpl(AlsongTabActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onConnected(MediaScannerBinder binder) {
        activity.mediaScanHelper = binder;
    }
}
