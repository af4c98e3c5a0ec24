/*
 * Runs a tab's screens as a stack of child activities managed by LocalActivityManager, and shows
 * only the top child's window. pushActivity starts a child under an id and records the id. When a
 * child finishes, finishFromChild drops the top id and restarts the child below with its own
 * intent to show its window again. Back and popActivity finish the current child only when more
 * than one is stacked. At the root, back first collapses an open search view, and otherwise asks
 * the nearest AlsongTabActivity for its exit ad. Media database updates mark the root dirty and
 * refresh the list screens; menu calls go to the current child.
 */
package com.dorvira.alsong.ui.local;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.core.view.MenuItemCompat;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import com.dorvira.alsong.R;
import com.dorvira.alsong.broadcastreceiver.AlsongMediaDBUpdatedListener;
import com.dorvira.alsong.broadcastreceiver.callback.MediaDbUpdateObserver;
import com.dorvira.alsong.ui.AlsongTabActivity;
import com.dorvira.alsong.ui.ListTabCallback;
import unnamed.ViewUtils;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class AbstractNavigateGroup extends ActivityGroup implements
		MediaDbUpdateObserver {

	private AlsongMediaDBUpdatedListener dbListener = null;
	public int tabIndex = 0;
	private SharedPreferences prefs = null;
	/**
	 * Child ids in push order, with index 0 as the root. It is created by the first successful
	 * push, so onMediaDbUpdated and finishFromChild, which read it directly, depend on a push
	 * having happened.
	 */
	public ArrayList activityStack;
	/**
	 * Dismissed and cleared on every pause.
	 */
	Dialog dialog = null;

	public final int getStackSize() {
		return this.activityStack != null ? this.activityStack.size() : 0;
	}

	public final void pushActivity(final String id, final Intent intent) {
		// The flags are added to the caller's own intent. If an id is pushed again, it is appended
		// again, so the stack can hold duplicates.
		final Window window = getLocalActivityManager().startActivity(id, intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));

		// A null window records nothing and leaves the current content unchanged.
		if (window != null) {
			if (this.activityStack == null) {
				this.activityStack = new ArrayList<String>();
			}
			this.activityStack.add(id);
			setContentView(window.getDecorView());
		}
	}

	public final void popActivity() {
		// The root child is never finished here; with one entry or none this does nothing.
		if (getStackSize() > 1) {
			getLocalActivityManager().getCurrentActivity().finish();
		}
	}

	@Override
	public final void onMediaDbUpdated() {
		final LocalActivityManager localActivityManager = getLocalActivityManager();
		final String rootId = (String) this.activityStack.get(0);

		// Only the root is marked dirty. Every stacked child that is a ListTabCallback gets
		// refresh.
		if (localActivityManager.getActivity(rootId) instanceof AbstractTabActivity) {
			final AbstractTabActivity rootActivity = (AbstractTabActivity) localActivityManager.getActivity(rootId);
			rootActivity.markDataDirty();
		}

		final Iterator iterator = this.activityStack.iterator();

		while (true) {
			if (!iterator.hasNext()) {
				return;
			}
			final Activity activity = getLocalActivityManager().getActivity(
					(String) iterator.next());

			// Children that are not ListTabCallback instances are skipped.
			if (activity instanceof ListTabCallback) {
				((ListTabCallback) activity).refresh();
			}
		}
	}

	@Override
	public void finishFromChild(final Activity child) {
		final LocalActivityManager localActivityManager = getLocalActivityManager();
		// Index of the top entry. For [a, b, c] it is 2: c is removed, the index drops to 1, and b
		// is restarted. For [a] it is 0: a is removed and nothing is shown again.
		int size = this.activityStack.size() - 1;

		if (size <= 0) {
			this.activityStack.remove(size);
		} else {
			this.activityStack.remove(size);
			size -= 1;
			final String id = (String) this.activityStack.get(size);
			final Activity prevActivity = localActivityManager.getActivity(id);

			if (prevActivity != null) {
				final Intent intent = prevActivity.getIntent();
				if (intent != null) {
					// Restarted with its own intent so its window can become the group's content
					// again.
					final Window window = localActivityManager.startActivity(id, intent);
					setContentView(window.getDecorView());
				}
			}
		}
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			final Activity activity = getLocalActivityManager().getCurrentActivity();
			// The result code travels in the data's extras, and the intent of the current child is
			// replaced so the child can read both through getIntent.
			data.putExtra("resultCode", resultCode);
			activity.setIntent(data);
		}
	}

	@Override
	public void onBackPressed() {
		if (getStackSize() > 1) {
			getLocalActivityManager().getCurrentActivity().finish();
		} else {
			// collapse an expanded search view before leaving the tab
			Activity activity = this;
			boolean result = false;
			Toolbar toolbar = null;

			// Looks for the main toolbar from this group upward, stopping at the first activity
			// that has one.
			while (toolbar == null && activity != null) {
				toolbar = (Toolbar) activity.findViewById(R.id.main_toolbar);
				if (toolbar == null) {
					activity = activity.getParent();
				}
			}

			if (toolbar != null && toolbar.getMenu() != null) {
				final MenuItem item = toolbar.getMenu().findItem(R.id.action_search);
				if (item != null) {
					final SearchView widget = (SearchView) MenuItemCompat.getActionView(item);

					if (widget != null && !widget.isIconified()) {
						// Clears the query before iconifying; setting result consumes this back
						// press so the exit ad is not shown.
						widget.setQuery("", false);
						widget.setIconified(true);
						result = true;
					}
				}
			}

			if (!result) {
				Activity root = this.getParent();
				AlsongTabActivity tabActivity = null;

				while (root != null) {
					if (root != null && root instanceof AlsongTabActivity) {
						tabActivity = (AlsongTabActivity) root;
						break;
					}
					root = root.getParent();
				}

				if (tabActivity != null) {
					tabActivity.showExitAd();
				}
			}
		}

	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (this.prefs == null) {
			this.prefs = ViewUtils.getPreferences(this);
		}
		if (this.dbListener == null) {
			this.dbListener = new AlsongMediaDBUpdatedListener(this, this);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		final Activity currentActivity = getLocalActivityManager()
				.getCurrentActivity();

		// Menu creation is delegated to the current child, so a child must be running when the
		// menu is built.
		return currentActivity.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (this.dbListener != null) {
			this.dbListener.unregister(this);
			this.dbListener = null;
		}
	}

	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent event) {
		switch (keyCode) {

		case KeyEvent.KEYCODE_MENU:
			Activity parent = getParent();

			while (parent != null) {
				if (parent instanceof AlsongTabActivity) {
					final AlsongTabActivity activity = (AlsongTabActivity) parent;
					activity.openOverflowMenu();
					break;
				}
				parent = parent.getParent();
			}
			break;
		default:
			break;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onMenuItemSelected(final int featureId, final MenuItem item) {
		final Activity currentActivity = getLocalActivityManager()
				.getCurrentActivity();

		return currentActivity.onMenuItemSelected(featureId, item);
	}

	@Override
	public void onPause() {
		super.onPause();

		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
		dialog = null;
	}

	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
		final Activity currentActivity = getLocalActivityManager()
				.getCurrentActivity();

		currentActivity.onPrepareOptionsMenu(menu);
		// Always true, so the menu is shown whatever the child returns.
		return true;
	}
}
