/*
 * A FrameLayout toolbar that inflates its own layout and exposes a menu icon, an inquiry button
 * and a title. The constructor inflates and binds the views, so the setters work right after
 * construction. By default the inquiry button opens the inquiry page for the source string given
 * at construction.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.toolbar;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvitec.buzzad.benefit.presentation.feed.R;
import com.zenvitec.buzzad.benefit.util.InquiryManager;

public class FeedActivityToolbar extends FrameLayout {

    public ImageView menuImage;
    public ImageView inquiryButton;
    public TextView titleView;

    public FeedActivityToolbar(Context context, String source) {
        super(context);

        initialize(context, source);
    }

    public final void initialize(final Context context, final String source) {
        // Inflates into this view as the root; a second call would add another copy of the
        // layout's children.
        View.inflate(context, R.layout.bz_view_feed_activity_toolbar, this);

        menuImage = findViewById(R.id.imageMenu);
        titleView = findViewById(R.id.textTitle);
        inquiryButton = findViewById(R.id.inquiryButton);
        inquiryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context and source captured here are the ones passed when the toolbar was
                // built.
                InquiryManager.showInquiryPage(context, source);
            }
        });
    }

    @Deprecated
    public void setNavigationOnClickListener(OnClickListener listener) {
    }

    public void setMenuOnClickListener(OnClickListener listener) {
        menuImage.setOnClickListener(listener);
    }

    /**
     * Replaces the default listener that opens the inquiry page.
     */
    public void setOnInquiryClickListener(OnClickListener listener) {
        inquiryButton.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
