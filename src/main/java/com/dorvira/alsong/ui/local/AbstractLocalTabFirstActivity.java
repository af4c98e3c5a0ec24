/*
 * Base class for the top screen of a local tab. onCreate walks up the parent activities to find
 * the shared main and second toolbars, the tab strip and its divider line. Each resume shows the
 * main toolbar and tab strip and hides the second toolbar. loggedIn copies app.isSearchKept() on
 * every resume; while it is true, updateAdapter hands the app's search query to the parent
 * AlsongLocalTabActivity's filter. The TextWatcher methods do nothing.
 */
package com.dorvira.alsong.ui.local;

import android.app.Activity;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.dorvira.alsong.AlsongAndroid;
import com.dorvira.alsong.R;

public abstract class AbstractLocalTabFirstActivity extends AbstractTabActivity implements TextWatcher {

	Toolbar mainToolbar, secondToolbar;
	View localTabView, localTabLineView;
	AlsongAndroid app = null;
	boolean loggedIn = false;

	@Override
	protected void updateAdapter() {
		if (loggedIn) {
			final Activity parent = getParent();

			// The direct parent is cast to AlsongLocalTabActivity, so this screen must be hosted
			// directly by one.
			if (parent != null) {
				((AlsongLocalTabActivity) parent)
						.applyFilter(app.getSearchQuery());
			}
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (AlsongAndroid) getApplication();

		Activity parent = getParent();
		// The walk stops once the main toolbar and tab view are both found. The line view can
		// therefore stay null if it sits on a higher ancestor, and the second toolbar is only
		// looked up on the ancestor that held the main toolbar.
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
		if (!app.isSearchKept()) {
			loggedIn = false;
		} else {
			loggedIn = true;
		}
		// loggedIn is set before loadOrDefer runs, so the load sees this resume's search state.
		loadOrDefer();

		if (mainToolbar != null) {
			mainToolbar.setVisibility(View.VISIBLE);
		}
		if (secondToolbar != null) {
			secondToolbar.setVisibility(View.GONE);
		}
		if (localTabView != null) {
			localTabView.setVisibility(View.VISIBLE);
		}
		if (localTabLineView != null) {
			localTabLineView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		return;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		return;
	}

	@Override
	public void afterTextChanged(Editable s) {
		return;
	}
}
