package com.dorvira.alsong.utils.bugs;

import android.app.Activity;
import android.content.Intent;

import com.dorvira.alsong.ui.setting.Use3gDialog;

/** Opens the mobile-data consent popup (Use3gDialog) over the activity, from the main thread. */
final class NetPopupShower extends Thread {
    final Activity activity;

    NetPopupShower(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(new Intent(activity, Use3gDialog.class));
            }
        });
    }
}
