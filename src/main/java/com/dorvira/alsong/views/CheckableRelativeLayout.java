/*
 * A RelativeLayout that forwards Checkable calls to one descendant, whose id comes from the
 * "checkable" attribute in the app's namespace. The child is looked up again on every call. If it
 * is missing, isChecked returns false and the other calls do nothing.
 */
package com.dorvira.alsong.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.RelativeLayout;

public class CheckableRelativeLayout extends RelativeLayout implements Checkable {
	private Checkable cTextView;
	private int cResourceId;

	public CheckableRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		String namespace = "http://schemas.android.com/apk/res/com.dorvira.alsong";
		// 0 is the default when the attribute is absent.
		cResourceId = attrs.getAttributeResourceValue(namespace, "checkable", 0);

	}

	@Override
	public boolean isChecked() {
		// A view with this id that does not implement Checkable makes the cast throw
		// ClassCastException.
		cTextView = (Checkable) findViewById(cResourceId);
		return cTextView == null ? false : cTextView.isChecked();
	}

	@Override
	public void setChecked(boolean checked) {
		cTextView = (Checkable) findViewById(cResourceId);
		if (cTextView != null) {
			cTextView.setChecked(checked);
		}
	}

	@Override
	public void toggle() {
		cTextView = (Checkable) findViewById(cResourceId);
		if (cTextView != null) {
			cTextView.toggle();
		}
	}

}
