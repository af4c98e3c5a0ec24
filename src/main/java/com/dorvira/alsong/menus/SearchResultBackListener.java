/*
 * Ends the lyric result list when its back arrow is tapped; the listener keeps the screen only to
 * call finish on it.
 */
package com.dorvira.alsong.menus;

import android.view.View;

/** The result list's back arrow. */
final class SearchResultBackListener implements View.OnClickListener {
    final AlsongSearchLyricResult activity;

    SearchResultBackListener(AlsongSearchLyricResult activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
