/*
 * Drives one scan through a MediaScannerConnection. The constructor collects matching file paths
 * up front. Once the connection is made, every path is handed to the scanner, and each completion
 * is posted to the service's handler. There it bumps the service's shared count, notifies
 * listeners and, on the last file, calls finishScan. A cancel only changes the reported result.
 */
package com.dorvira.alsong.service;

import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * One scan of AlsongMediaScannerService: the given files, or every file of a supported type under
 * the given folders, go to the system's media scanner one after the other; each file done raises
 * the service's count and is reported as progress, and the last one finishes the scan.
 */
class ScanSession implements MediaScannerConnection.MediaScannerConnectionClient {
    final AlsongMediaScannerService service;
    final List<String> files = new ArrayList<String>();
    /**
     * Set by MediaScannerBinder.cancel. Files already queued still complete, and this flag only
     * turns the final result into CANCELLED.
     */
    boolean cancelled = false;

    ScanSession(AlsongMediaScannerService service, Set<String> paths) {
        this.service = service;
        for (String path : paths) {
            collect(new File(path));
        }
    }

    /**
     * Walks folders recursively and skips any folder whose listing returns null. A file counts
     * only if the text after its last dot is in supportedExtensions, compared exactly, so "a.mp3"
     * gives "mp3" and a name without a dot is skipped.
     */
    private void collect(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    collect(child);
                }
            }
        } else {
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            if (dot >= 0 && AlsongMediaScannerService.supportedExtensions.contains(name.substring(dot + 1))) {
                files.add(file.getPath());
            }
        }
    }

    @Override
    public void onMediaScannerConnected() {
        // With no files, no completion would ever arrive to end the scan, so the scan is finished
        // directly.
        if (files.isEmpty()) {
            service.handler.post(new Runnable() {
                @Override
                public void run() {
                    service.finishScan(ScanResult.SUCCESS);
                }
            });
            return;
        }
        for (String path : files) {
            service.scanner.scanFile(path, null);
        }
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        service.handler.post(new Runnable() {
            @Override
            public void run() {
                // A completion left over from a session that has since been finished or replaced
                // is dropped and does not touch the count.
                if (service.session != ScanSession.this) {
                    return;
                }
                service.count++;
                for (Iterator iterator = service.listeners.iterator(); iterator.hasNext();) {
                    ((ScanListener) iterator.next()).onProgress(service.count);
                }
                // With 3 files, the third completion brings count to 3 and ends the scan.
                if (service.count >= files.size()) {
                    service.finishScan(cancelled ? ScanResult.CANCELLED : ScanResult.SUCCESS);
                }
            }
        });
    }
}
