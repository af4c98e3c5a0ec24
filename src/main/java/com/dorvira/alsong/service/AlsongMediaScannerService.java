/*
 * Bound service that holds a media scanner connection, the current scan session and a set of scan
 * listeners. onCreate creates the listener set and a handler on the creating thread, and onBind
 * hands each client a binder wrapping this service. finishScan ends a session: it disconnects the
 * scanner, clears the scanner and session, and broadcasts that the scan finished. It then notifies
 * every registered listener, or stops the service if none are registered.
 */
package com.dorvira.alsong.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

public class AlsongMediaScannerService extends Service {
    Handler handler;
    MediaScannerConnection scanner;
    /**
     * Raw set of ScanListener objects created in onCreate; finishScan casts each element to
     * ScanListener.
     */
    Set listeners;
    ScanSession session;
    public int count;
    /**
     * Files content URI for external storage on Honeycomb and later; it stays null on older
     * releases, so code that uses it must handle null.
     */
    static Uri contentUri;
    /**
     * Ordered by ExtensionComparator rather than natural string order, so contains and add use
     * whatever equality that comparator defines; the entries below are stored in upper case.
     */
    static final TreeSet supportedExtensions;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            contentUri = MediaStore.Files.getContentUri("external");
        } else {
            contentUri = null;
        }

        supportedExtensions = new TreeSet(new ExtensionComparator());

        supportedExtensions.add("MP3");
        supportedExtensions.add("MPGA");
        supportedExtensions.add("M4A");
        supportedExtensions.add("WAV");
        supportedExtensions.add("AMR");
        supportedExtensions.add("AWB");

        supportedExtensions.add("WMA");
        supportedExtensions.add("OGG");
        supportedExtensions.add("AAC");
        supportedExtensions.add("MKA");

        supportedExtensions.add("MID");
        supportedExtensions.add("MIDI");
        supportedExtensions.add("XMF");
        supportedExtensions.add("RTTTL");
        supportedExtensions.add("SMF");
        supportedExtensions.add("IMY");
        supportedExtensions.add("RTX");
        supportedExtensions.add("OTA");
        supportedExtensions.add("MXMF");

        supportedExtensions.add("MPEG");
        supportedExtensions.add("MPG");
        supportedExtensions.add("MP4");
        supportedExtensions.add("M4V");
        supportedExtensions.add("3GP");
        supportedExtensions.add("3GPP");
        supportedExtensions.add("3G2");
        supportedExtensions.add("3GPP2");
        supportedExtensions.add("MKV");
        supportedExtensions.add("WEBM");
        supportedExtensions.add("TS");
        supportedExtensions.add("AVI");

        supportedExtensions.add("WMV");
        supportedExtensions.add("ASF");

        supportedExtensions.add("M3U");
        supportedExtensions.add("M3U8");

        supportedExtensions.add("FLAC");
        supportedExtensions.add("MQS");
    }



    /**
     * Disconnects the scanner without a null check, so it may only be called while a connection
     * exists; afterwards scanner and session are null and a new scan needs a fresh connection.
     */
    final void finishScan(ScanResult result) {
        scanner.disconnect();
        scanner = null;
        session = null;

        sendBroadcast(new Intent("com.dorvira.alsong.ALSONG_MEDIA_SCAN_FINISHED"));

        // With listeners present the service is left running for them; with none, stopSelf ends
        // it.
        if (!listeners.isEmpty()) {
            for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {

                ScanListener scanListener = (ScanListener) iterator.next();

                scanListener.onScanFinished(result);
            }

        } else {
            stopSelf();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new MediaScannerBinder(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        listeners = new HashSet();
        handler = new Handler();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
