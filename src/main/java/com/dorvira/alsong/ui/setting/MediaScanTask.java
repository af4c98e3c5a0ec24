package com.dorvira.alsong.ui.setting;

import com.dorvira.alsong.service.MediaScannerBinder;
import com.dorvira.alsong.service.ScanTask;

/**
 * The progress screen's binding to the media scanner service: once bound, the screen follows the
 * scan and a scan of the whole storage starts.
 */
class MediaScanTask extends ScanTask {
    final MediaScannerProgressActivity activity;

    MediaScanTask(MediaScannerProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onConnected(MediaScannerBinder binder) {
        activity.scanService = binder;
        binder.addScanListener(activity);
        binder.scanStorage();
    }
}
