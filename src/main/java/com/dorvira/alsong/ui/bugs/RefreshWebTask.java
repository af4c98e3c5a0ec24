package com.dorvira.alsong.ui.bugs;

import com.dorvira.alsong.ui.webview.BugsWebFragment;

/** Opens the store's start page again in the tab's web page, on the main thread. */
final class RefreshWebTask extends Thread {
    final BugsWebActivity activity;

    RefreshWebTask(BugsWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.webFragment != null) {
                    activity.webFragment.shouldOverrideUrlLoading(BugsWebFragment.baseUrl);
                }
            }
        });
    }
}
