/*
 * Screen that shows media scan progress. It starts a MediaScanTask bound to itself and, as the
 * ScanListener, moves the progress bar on each progress callback and closes when the scan
 * finishes. The start and cancel callbacks do nothing. On destroy it removes itself as a listener
 * if scanService was set and unbinds the task if still bound.
 */
package com.dorvira.alsong.ui.setting;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.dorvira.alsong.R;
import com.dorvira.alsong.service.MediaScannerBinder;
import com.dorvira.alsong.service.ScanListener;
import com.dorvira.alsong.service.ScanResult;
import com.dorvira.alsong.service.ScanTask;

public class MediaScannerProgressActivity extends Activity implements ScanListener {
    MediaScannerBinder scanService;
    private ProgressBar progressBar;
    private ScanTask scanTask;

    @Override
    public final void onProgress(final int progress) {
        progressBar.setProgress(progress);
    }

    @Override
    public final void onScanFinished(final ScanResult result) {
        finish();
    }

    @Override
    public final void onScanStarted() {
    }

    @Override
    public final void onScanCancelled() {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back closes the screen through the superclass, then a long toast says the scan was
        // cancelled; no cancel call on the scan is made here.
        Toast.makeText(this, R.string.setting_library_media_scanner_progress_cancel_message, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_library_media_progress);
        scanTask = new MediaScanTask(this);
        scanTask.bind(this);
        progressBar = (ProgressBar) findViewById(R.id.pbProgress);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (scanService != null) {
            scanService.removeScanListener(this);
        }
        if (scanTask.bound) {
            scanTask.unbind();
        }
    }
}
