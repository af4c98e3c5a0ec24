/*
 * Adds a hidden ProgressBar, centred over the activity's content frame, when it is built. show and
 * hide only toggle its visibility, and isShowing reports whether it is visible.
 */
package com.dorvira.alsong.views;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/** A spinning wait laid over an activity's content (LayoutConstants.LOADING_TYPE); show and hide it. */
public class LoadingView {
    private final ProgressBar progress;

    public LoadingView(Activity activity, int type) {
        progress = new ProgressBar(activity);
        // It starts GONE, so nothing appears until show() is called.
        progress.setVisibility(View.GONE);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(progress,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        android.view.Gravity.CENTER));
    }

    public void show() {
        progress.setVisibility(View.VISIBLE);
    }

    public void hide() {
        progress.setVisibility(View.GONE);
    }

    public boolean isShowing() {
        // Only VISIBLE and GONE are ever set here, so any state but VISIBLE means hidden.
        return progress.getVisibility() == View.VISIBLE;
    }
}
