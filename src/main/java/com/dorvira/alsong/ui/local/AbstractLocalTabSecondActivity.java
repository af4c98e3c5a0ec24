/*
 * Base class for a drill-down screen under a local tab. It finds the shared toolbars and tab strip
 * in its ancestors the same way the top screen does, but each resume hides the main toolbar and
 * tab strip and shows the second toolbar with this screen's title. The title is stored by
 * setTitleText and applied again on resume, because the toolbar is shared. updateAdapter closes
 * the screen when its list adapter is empty.
 */
package com.dorvira.alsong.ui.local;

import android.app.Activity;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.dorvira.alsong.R;
import com.dorvira.alsong.theme.ThemeManager;
import unnamed.ViewUtils;

public abstract class AbstractLocalTabSecondActivity extends AbstractTabActivity {
	/**
	 * Stored only when the second toolbar exists, so a title set before onCreate finds it is lost.
	 */
	private String title;
	Toolbar mainToolbar, secondToolbar;
	View localTabView, localTabLineView;

	@Override
	public final void applyTheme(final ThemeManager manager) {
		super.applyTheme(manager);

		final TextView defaultCategoryTextView = (TextView) findViewById(R.id.DefaultCategoryTextView);
		if (defaultCategoryTextView != null) {
			ViewUtils.applyTypeface(defaultCategoryTextView, manager.getTypeface(20));
			defaultCategoryTextView.setTextColor(manager.getColor(8));
		}
	}

	protected final void setTitleText(final String value) {
		if (secondToolbar != null) {
			// A null value is shown as an empty string but stored as null; onResume treats both
			// the same way.
			secondToolbar.setTitle((value != null) ? value : "");
			title = value;
		}
	}

	@Override
	protected void updateAdapter() {
		// An empty list finishes the screen instead of showing an empty drill-down.
		if (listAdapter.getCount() == 0) {
			finish();
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Activity parent = getParent();
		// Stops once the main toolbar and tab view are found; the line view and second toolbar are
		// only read from the ancestors visited up to that point.
		while (parent != null && (mainToolbar == null || localTabView == null)) {
			if (mainToolbar == null) {
				mainToolbar = (Toolbar) parent.findViewById(R.id.main_toolbar);
				if (mainToolbar != null) {
					secondToolbar = (Toolbar) parent.findViewById(R.id.second_toolbar);
				}
			}
			if (localTabView == null) {
				localTabView = parent.findViewById(R.id.local_tab);
			}
			if (localTabLineView == null) {
				localTabLineView = parent.findViewById(R.id.local_tab_line);
			}
			parent = parent.getParent();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mainToolbar != null) {
			mainToolbar.setVisibility(View.GONE);
		}
		if (secondToolbar != null) {
			secondToolbar.setVisibility(View.VISIBLE);
			// Applied again on every resume because other screens retitle or hide the same
			// toolbar.
			secondToolbar.setTitle(title != null ? title : "");
		}
		if (localTabView != null) {
			localTabView.setVisibility(View.GONE);
		}
		if (localTabLineView != null) {
			localTabLineView.setVisibility(View.GONE);
		}
	}
}
