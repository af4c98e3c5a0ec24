package com.dorvira.alsong.service;

/** How a media scan of AlsongMediaScannerService ended. */
public enum ScanResult {
    SUCCESS,
    CANCELLED
}
