/*
 * Shows one line of text in a ScrollView inside a vertical LinearLayout, sized for marquee
 * scrolling. setText1 repeats the text with wide gaps and measures it with a Paint set to the
 * TextView's size and typeface. This gives loopWidth, one repeat cycle at least as wide as the
 * view, and totalTextWidth, the width of all the text. setWidth must come before setText1, because
 * loopWidth grows until it reaches viewWidth. Taps are not handled by the view itself:
 * setOnClickListener only stores the listener and target, and touches on the text go to
 * MarqueeTouchListener.
 */
package com.dorvira.alsong.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class MarqueeViewSingle
        extends LinearLayout {
    private Paint paint;
    private TextView textView;
    private ScrollView scrollView;

    /**
     * Width of the text plus as many text-and-gap repeats as it takes to reach viewWidth.
     */
    private float loopWidth;
    private float totalTextWidth;
    /**
     * Set only through setWidth. While it is 0, loopWidth stays at one text width.
     */
    private int viewWidth;

    private Animation scrollAnimation = null;
    private Animation restartAnimation = null;

    private boolean isScrolling = false;

    View clickTarget = null;
    View.OnClickListener clickListener = null;
    public boolean alignCenter = false;
    private boolean clickEnabled = false;

    public MarqueeViewSingle(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 17.0F));
        setPadding(5, 0, 5, 0);

        LinearLayout.LayoutParams scrollLayoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
        scrollLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        this.scrollView = new ScrollView(context);
        this.scrollView.setClickable(false);
        this.scrollView.setFocusable(false);
        this.scrollView.setFocusableInTouchMode(false);

        this.textView = new TextView(context);
        this.textView.setSingleLine(true);
        this.textView.setLines(1);
        this.textView.setTextColor(Color.WHITE);
        this.textView.setEllipsize(TextUtils.TruncateAt.END);
        this.textView.setClickable(false);
        this.textView.setFocusable(false);
        this.textView.setFocusableInTouchMode(false);
        this.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);

        // The text view is 3000 px wide, wider than the view, so the ellipsis only cuts text
        // longer than that.
        FrameLayout.LayoutParams textLayoutParams = new FrameLayout.LayoutParams(
                3000, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL);

        this.scrollView.addView(this.textView, textLayoutParams);
        this.textView.setOnTouchListener(new MarqueeTouchListener(this));

        addView(this.scrollView, scrollLayoutParams);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setStrokeWidth(1.0F);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public void setAlignCenter(boolean alignCenter) {
        this.alignCenter = alignCenter;
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        this.textView.setClickable(clickable);
    }

    /**
     * Does not call the superclass, so nothing is registered with the view framework. The listener
     * and target are only kept in these fields.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
        this.clickTarget = this;
    }

    public void setText1(String text) {
        StringBuilder textBuilder = new StringBuilder(text);
        this.loopWidth = 0.0F;
        // The fixed no-playlist string is shown once, with loopWidth set to viewWidth - 5. Any
        // other text is shown four times with 15-space gaps.
        if (text.compareTo("  ALSong - No Playlist") != 0) {
            this.textView.setText(text);
            textBuilder.append("               ");
            textBuilder.append(text);
            textBuilder.append("               ");
            textBuilder.append(text);
            textBuilder.append("               ");
            textBuilder.append(text);

            this.paint.setTextSize(this.textView.getTextSize());
            this.paint.setTypeface(this.textView.getTypeface());
            float textWidth = this.paint.measureText(text);
            float gapWidth = this.paint.measureText("               ");

            this.loopWidth = textWidth;
            // With a text width of 100, a gap of 60 and a viewWidth of 300, loopWidth goes 100,
            // 260, 420 and stops.
            while (this.loopWidth < this.viewWidth) {
                this.loopWidth += textWidth + gapWidth;
            }
        } else {
            this.loopWidth = (this.viewWidth - 5);
        }
        this.textView.setText(textBuilder.toString());
        // In the no-playlist branch the paint's size and typeface are not refreshed here, so this
        // measures with whatever the paint last held.
        this.totalTextWidth = this.paint.measureText(textBuilder.toString());
    }

    public void setWidth(int width) {
        this.viewWidth = width;
    }
}
