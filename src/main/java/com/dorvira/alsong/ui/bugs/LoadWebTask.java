package com.dorvira.alsong.ui.bugs;

import com.dorvira.alsong.ui.webview.BugsWebFragment;

/** Puts the store's page (BugsWebFragment) into the tab, on the main thread once the tab is up. */
final class LoadWebTask extends Thread {
    final BugsWebActivity activity;

    LoadWebTask(BugsWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing() || activity.webFragment != null) {
                    return;
                }
                BugsWebFragment fragment = new BugsWebFragment();
                activity.getSupportFragmentManager().beginTransaction()
                        .replace(android.R.id.content, fragment).commitAllowingStateLoss();
                activity.webFragment = fragment;
            }
        });
    }
}
