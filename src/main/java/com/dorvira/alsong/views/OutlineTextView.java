/*
 * Draws the text twice per frame, first as a black stroke one pixel wide and then filled in the
 * view's own text colour on top, so each glyph gets a dark outline.
 */
package com.dorvira.alsong.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * text에 외곽선 만들어주는 textview
 */
public class OutlineTextView extends TextView {

	public OutlineTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OutlineTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override protected void onDraw(Canvas canvas) {

		// Saved first because setTextColor below replaces it with black for the stroke pass.
		int color = getCurrentTextColor();

		final TextPaint textPaint = getPaint();
		textPaint.setStyle(Paint.Style.STROKE);
		textPaint.setStrokeWidth(1);
		setTextColor(Color.BLACK);

		super.onDraw(canvas);

		// The fill pass goes second so the restored colour lies over the outline.
		textPaint.setStyle(Paint.Style.FILL);
		setTextColor(color);

		super.onDraw(canvas);
	}
}
