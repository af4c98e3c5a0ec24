/*
 * Mirrors the platform media scanner's start and finish broadcasts into shared preference flags
 * and app-specific broadcasts, so other code can read the scan state later or react at once.
 */
package com.dorvira.alsong.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import unnamed.ViewUtils;

public class MediaScannerReceiver extends BroadcastReceiver {
    public MediaScannerReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences sharedPref = ViewUtils.getPreferences(context);

        if (intent.getAction().equals(Intent.ACTION_MEDIA_SCANNER_FINISHED)) {
            // On finish the running flag is cleared, the merged flag is reset and the updated flag
            // is set; AlsongStartActivity.refreshLibrary reads AlsongDataUpdated to decide whether
            // to resync.
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean("AlsongScannerRunning", false);
            editor.putBoolean("AlsongDataMerged", false);
            editor.putBoolean("AlsongDataUpdated", true);
            // commit writes synchronously, so the flags are stored before the broadcasts below are
            // sent and a listener that reads them sees the new values.
            editor.commit();

            context.sendBroadcast(new Intent("com.dorvira.alsong.ALSONG_MEDIA_DB_UPDATED_TO_RECENT_VERSION"));
            context.sendBroadcast(new Intent("com.dorvira.alsong.ALSONG_MEDIA_SCAN_FINISHED"));
        } else if (intent.getAction().equals(Intent.ACTION_MEDIA_SCANNER_STARTED)) {
            // On start only the running flag is set; the updated and merged flags keep their
            // values until the scan finishes.
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean("AlsongScannerRunning", true);
            editor.commit();

            context.sendBroadcast(new Intent("com.dorvira.alsong.ALSONG_MEDIA_SCAN_STARTED"));
        }
    }
}
