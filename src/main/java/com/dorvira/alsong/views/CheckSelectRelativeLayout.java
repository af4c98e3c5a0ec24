/*
 * A RelativeLayout that implements Checkable by mapping the checked state onto the view's selected
 * state, so anything that checks the row shows it as selected.
 */
package com.dorvira.alsong.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.RelativeLayout;

public class CheckSelectRelativeLayout extends RelativeLayout implements
		Checkable {

	public CheckSelectRelativeLayout(Context context) {
		super(context);
	}

	public CheckSelectRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CheckSelectRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean isChecked() {
		return isSelected();
	}

	@Override
	public void setChecked(boolean checked) {
		setSelected(checked);

	}

	@Override
	public void toggle() {
		// toggle flips the same selected flag that isChecked reads, so the two always agree.
		setSelected(!isSelected());
	}

}
