package com.dorvira.alsong.service;

/** Told of a media scan's course by AlsongMediaScannerService (through MediaScannerBinder). */
public interface ScanListener {
    void onScanStarted();

    /** progress: the number of files scanned so far. */
    default void onProgress(int progress) {
    }

    void onScanFinished(ScanResult result);

    void onScanCancelled();

    /** A message of the scan to show the user (resType: its kind). */
    default void onToastMessage(int resType, String text) {
    }
}
