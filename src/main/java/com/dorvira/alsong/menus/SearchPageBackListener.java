/*
 * Ends the lyric search page when its back arrow is tapped; the listener keeps the page only to
 * call finish on it.
 */
package com.dorvira.alsong.menus;

import android.view.View;

/** The search page's back arrow. */
final class SearchPageBackListener implements View.OnClickListener {
    final AlsongSearchLyricPage page;

    SearchPageBackListener(AlsongSearchLyricPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        page.finish();
    }
}
