package com.dorvira.alsong.menus;

import android.util.Log;

import com.dorvira.alsong.utils.JniWrapper;

/**
 * Sends the tweet with the app's Twitter keys, which only the native library (libalsong-twitter)
 * holds: without it the send fails and the failure is shown (Twitter itself can't be had).
 */
final class SendTwitterTask implements Runnable {
    final TwitSongInfoPage page;

    SendTwitterTask(TwitSongInfoPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        try {
            JniWrapper.getInstance().getTwitterApiKey();
            // no Twitter client to send with
            page.errorCode = 1;
        } catch (Throwable e) {
            Log.e("ALSONG", "twitter keys: " + e);
            page.errorCode = 1;
        }
        page.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (page.sendProgressDialog != null && page.sendProgressDialog.isShowing()) {
                    page.sendProgressDialog.dismiss();
                }
                page.showErrorTask.run();
            }
        });
    }
}
