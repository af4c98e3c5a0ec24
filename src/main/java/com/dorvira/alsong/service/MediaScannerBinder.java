package com.dorvira.alsong.service;

import android.media.MediaScannerConnection;
import android.os.Binder;
import android.os.Environment;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

/**
 * What a screen bound to AlsongMediaScannerService holds: it registers for the scan's course and
 * starts a scan of some files or of the whole storage.
 */
public class MediaScannerBinder extends Binder {
    final AlsongMediaScannerService service;

    MediaScannerBinder(AlsongMediaScannerService service) {
        this.service = service;
    }

    public void addScanListener(ScanListener listener) {
        service.listeners.add(listener);
    }

    public void removeScanListener(ScanListener listener) {
        service.listeners.remove(listener);
    }

    public boolean isScanning() {
        return service.session != null;
    }

    /** Scans every supported file on the external storage. */
    public void scanStorage() {
        scanFiles(Collections.singleton(Environment.getExternalStorageDirectory().getPath()));
    }

    /** Scans the files (and folders) given; a scan already running goes on instead. */
    public void scanFiles(Set<String> paths) {
        if (service.session != null) {
            return;
        }
        service.count = 0;
        service.session = new ScanSession(service, paths);
        for (Iterator iterator = service.listeners.iterator(); iterator.hasNext();) {
            ((ScanListener) iterator.next()).onScanStarted();
        }
        service.scanner = new MediaScannerConnection(service, service.session);
        service.scanner.connect();
    }

    /** Stops a running scan: the files already handed to the system scanner still finish. */
    public void cancel() {
        if (service.session != null) {
            service.session.cancelled = true;
            for (Iterator iterator = service.listeners.iterator(); iterator.hasNext();) {
                ((ScanListener) iterator.next()).onScanCancelled();
            }
        }
    }
}
