/*
 * Opens the app's launch activity, using the OverlayView's context, when the controller's app
 * button is clicked.
 */
package com.dorvira.alsong.views;

import android.content.Context;
import android.content.Intent;
import android.view.View;

/** The controller's app button: opens the app as its launcher icon does. */
class AlsongButtonClickListener implements View.OnClickListener {
    private final OverlayView view;

    AlsongButtonClickListener(OverlayView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        Context context = view.getContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launch intent is null when the package has no launcher entry, and then the click
        // does nothing.
        if (intent != null) {
            // NEW_TASK lets startActivity run from a context that is not an activity.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
