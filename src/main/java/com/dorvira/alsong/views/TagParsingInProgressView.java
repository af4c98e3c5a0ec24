/*
 * Shows a busy indicator for tag scanning: a spinner followed by a single-line white label, laid
 * out by LinearLayout over a rounded, translucent dark panel with a grey outline. Either
 * constructor calls init, which builds both paints and both children once. dispatchDraw paints the
 * panel first and then lets LinearLayout draw the children above it. The two setters replace the
 * paints used on later draws.
 */
package com.dorvira.alsong.views;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorvira.alsong.R;

public class TagParsingInProgressView extends LinearLayout {
    private Paint innerPaint;
    private Paint borderPaint;

    private TextView titleView = null;
    private ProgressBar progressBar = null;

    public TagParsingInProgressView(Context context) {

        super(context);

        init(context);
    }
    public TagParsingInProgressView(Context context, AttributeSet attr) {

        super(context, attr);

        init(context);

    }

    /**
     * Creates the paints before any draw can need them, and adds the spinner before the label, so
     * in LinearLayout's default horizontal orientation the spinner sits on the left.
     */
    private void init(Context context) {
        // draw fg

        innerPaint = new Paint();
        // Alpha 0xCC is 204 of 255, so the black fill is about 80% opaque.
        innerPaint.setARGB(0xCC, 0, 0, 0);
        innerPaint.setAntiAlias(true);
        // draw border

        borderPaint = new Paint();
        borderPaint.setARGB(0xE1, 75, 75, 75);
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        // Stroke width is in pixels, not dp.
        borderPaint.setStrokeWidth(2);

        progressBar = new ProgressBar(context, null, R.attr.progressBarStyle);
        // Neither child takes clicks or focus, so the indicator is display-only.
        progressBar.setClickable(false);
        progressBar.setFocusable(false);
        progressBar.setFocusableInTouchMode(false);
        addView(progressBar);

        titleView = new TextView(context);
        titleView.setClickable(false);
        titleView.setFocusable(false);
        titleView.setFocusableInTouchMode(false);
        titleView.setSingleLine(true);
        titleView.setLines(1);
        titleView.setTextColor(0xFFFFFFFF);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        titleView.setText(R.string.tag_scanning_in_progress);
        addView(titleView);
    }

    @Override
    protected void dispatchDraw(android.graphics.Canvas canvas) {
        RectF rect = new RectF();
        int height = this.getMeasuredHeight();
        rect.set(0.0f, 0.0f, this.getMeasuredWidth(), (float)height);
        // The panel is drawn before super.dispatchDraw so the children land on top of it. The
        // corner radius is height/4 in integer math, so a view 90 px tall gets a radius of 22.
        canvas.drawRoundRect(rect, height/4, height/4, innerPaint);
        canvas.drawRoundRect(rect, height/4, height/4, borderPaint);

        {
            // The spinner gets a width equal to its own measured height and the full height of
            // this view, pinned left and centred vertically.
            LayoutParams layoutParams = new LayoutParams(progressBar.getMeasuredHeight(), LayoutParams.FILL_PARENT);
            layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            progressBar.setLayoutParams(layoutParams);
        }

        {
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            titleView.setLayoutParams(layoutParams);
            titleView.setGravity(Gravity.CENTER);
            // 20 px of left padding keeps the label off the spinner.
            titleView.setPadding(20, 0, 0, 0);
        }

        super.dispatchDraw(canvas);

    }
    public void setBorderPaint(Paint paint) {
        borderPaint = paint;
    }

    public void setInnerPaint(Paint paint) {
        innerPaint = paint;
    }
}
