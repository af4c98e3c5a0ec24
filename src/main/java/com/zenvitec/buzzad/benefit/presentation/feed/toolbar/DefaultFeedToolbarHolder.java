/*
 * Supplies the feed screen's default toolbar: a FeedActivityToolbar titled from a string resource,
 * with reward updates ignored.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.toolbar;

import android.app.Activity;
import android.view.View;

import com.zenvitec.buzzad.benefit.presentation.feed.R;

public class DefaultFeedToolbarHolder implements FeedToolbarHolder {
    public FeedActivityToolbar toolbar;

    @Override
    public View getView(Activity activity, String source) {
        toolbar = new FeedActivityToolbar(activity, source);
        toolbar.setTitle(activity.getString(R.string.bz_feed_toolbar_title));
        return toolbar;
    }

    @Override
    public void onTotalRewardUpdated(int totalReward) {
        // Does Nothing
    }
}
