/*
 * Hosts a web fragment for the Bugs tab inside AlsongTabActivity, loads it on a background thread
 * at creation, and keeps the parent's toolbar title and navigation mode in step with the WebView
 * history. The back key first pops the fragment back stack; when there is nothing to pop and the
 * fragment is missing or at its root, it asks the nearest AlsongTabActivity ancestor to show its
 * exit ad. Login and logout broadcasts make the fragment run a JavaScript login call and queue a
 * "goMain" flag in pendingExtras. onPostResume consumes that flag by popping one back stack entry,
 * then runs and clears pendingAction. paused is set by onPause and onSaveInstanceState and cleared
 * by onPostResume.
 */
package com.dorvira.alsong.ui.bugs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import androidx.appcompat.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieSyncManager;

import com.dorvira.alsong.R;
import com.dorvira.alsong.receiver.BugsInfoChangeReceiver;
import com.dorvira.alsong.ui.AlsongTabActivity;
import com.dorvira.alsong.ui.NavigationMode;
import com.dorvira.alsong.ui.webview.BugsWebFragment;
import unnamed.ViewUtils;
import com.dorvira.alsong.views.tab.TabResetListener;
import com.flurry.android.FlurryAgent;

public class BugsWebActivity extends FragmentActivity implements TabResetListener {
	private SharedPreferences prefs;
	private Toolbar mainToolbar;
	private InputMethodManager inputMethodManager = null;
	private Dialog dialog = null;
	private InfoChangeReceiver infoChangeReceiver = null;
	/**
	 * May be null; canGoBack, goBack and refresh all check it before use.
	 */
	BugsWebFragment webFragment = null;
	/**
	 * Holds broadcast flags until the next onPostResume; it is created in onCreate, so it exists
	 * before the receiver is registered there.
	 */
	Bundle pendingExtras = null;
	/**
	 * Runs once, right after the next onPostResume clears paused, and is then dropped.
	 */
	Runnable pendingAction;
	boolean paused;

	/**
	 * True only when the fragment and its WebView exist and the WebView has history to go back to.
	 */
	private boolean canGoBack() {
		return webFragment != null && webFragment.webView != null && webFragment.webView.canGoBack();
	}

	/**
	 * Changes nothing unless this activity has a parent and that parent's current tab is index 2.
	 */
	public final void updateTitle() {
		final Activity root = getParent();
		boolean runThis = false;

		if (root != null) {
			final AlsongTabActivity activity = (AlsongTabActivity) root;
			final boolean canGoBack = canGoBack();

			// only the bugs web tab updates the toolbar
			if (activity.tabHost.getCurrentTab() == 2) {
				runThis = true;
				// Switches the mode only when it disagrees with the history: history under DRAWER
				// becomes BACK, and no history under BACK becomes DRAWER; the other two cases stay
				// as they are.
				if ((canGoBack && activity.navigationMode == NavigationMode.DRAWER) ||
						(!canGoBack && activity.navigationMode == NavigationMode.BACK)) {
					activity.setNavigationMode(canGoBack ? NavigationMode.BACK : NavigationMode.DRAWER);
				}
			}
		}

		if (runThis && mainToolbar != null) {
			// The page title is used only while the WebView can go back; at the root, or when the
			// title is null, the fixed tab string is shown.
			final String title = canGoBack() && webFragment.webView != null ? webFragment.webView.getTitle() : null;

			if (title != null) {
				mainToolbar.setTitle(title);
			} else {
				mainToolbar.setTitle(R.string.tab_bugs_music);
			}
		}
	}

	public final void goBack() {
		final FragmentManager fragmentManager = getSupportFragmentManager();
		final int count = fragmentManager.getBackStackEntryCount();

		if (count > 0) {
			fragmentManager.popBackStack();
		} else if (webFragment == null || webFragment.isAtRoot()) {	// Attempt to call parent methods
			Activity parent = getParent();
			AlsongTabActivity activity = null;

			// Walks up the ancestors to the first AlsongTabActivity; if there is none, back does
			// nothing here.
			while (parent != null) {
				if (parent != null && parent instanceof AlsongTabActivity) {
					activity = (AlsongTabActivity) parent;
					break;
				}
				parent = parent.getParent();
			}

			if (activity != null) {
				activity.showExitAd();
			}
		}
	}

	public final void refresh() {
		if (webFragment != null) {
			// Each call starts a new thread; nothing happens while webFragment is null.
			final Thread task = new RefreshWebTask(this);
			task.start();
		}
	}

	@Override
	public final void onTabReset() {
		refresh();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Activity tabActivity = getParent();

		if (tabActivity != null) {
			mainToolbar = (Toolbar) tabActivity.findViewById(R.id.main_toolbar);
		}

		if (prefs == null) {
			prefs = ViewUtils.getPreferences(this);
		}

		pendingExtras = new Bundle();
		infoChangeReceiver = new InfoChangeReceiver(this);

		// Loading runs off the main thread, so webFragment may still be null while the first
		// lifecycle callbacks run.
		final Thread thread = new LoadWebTask(this);
		thread.start();
	}

	@Override
	public void onDestroy() {
		if (infoChangeReceiver != null) {
			infoChangeReceiver.unregister();
			infoChangeReceiver = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// The back key is always reported as handled, even when goBack takes no action.
		boolean result = true;

		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			goBack();
			break;

		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent event) {
		switch (keyCode) {

		case KeyEvent.KEYCODE_MENU:
			Activity parent = getParent();

			// The menu key opens the overflow menu of the nearest AlsongTabActivity ancestor,
			// since this activity returns false for its own options menu.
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
	protected void onPause() {
		super.onPause();

		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}
		}
		// Cookie syncing only runs while the activity is resumed; onResume creates the instance
		// and starts it again.
		CookieSyncManager.getInstance().stopSync();

		if (inputMethodManager == null) {
			inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		}

		// Both branches hide the soft keyboard for the decor view's window.
		if (Build.VERSION_CODES.JELLY_BEAN <= Build.VERSION.SDK_INT && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		} else {
			inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		}

		paused = true;
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		if (!pendingExtras.isEmpty()) {
			// A login or logout broadcast received since the last resume returns the tab to its
			// main page by popping one back stack entry.
			if (pendingExtras.containsKey("goMain")) {
				final FragmentManager fragmentManager = this.getSupportFragmentManager();
				final int count = fragmentManager.getBackStackEntryCount();
				if (count > 0) {
					fragmentManager.popBackStack();
				}
			}
			// Cleared after handling, so each broadcast causes at most one pop.
			pendingExtras.clear();
		}
		paused = false;
		if (pendingAction != null) {
			pendingAction.run();
			pendingAction = null;
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
		// Always false, so no menu of its own is shown; the menu key goes to the parent's overflow
		// menu instead.
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		CookieSyncManager.createInstance(this);
		CookieSyncManager.getInstance().startSync();

		FlurryAgent.onPageView();
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		// Marked paused before the state is saved, because the fragment manager may refuse
		// transactions after this point.
		paused = true;
		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		return false;
	}

	public class InfoChangeReceiver extends BugsInfoChangeReceiver {

		public InfoChangeReceiver(final Context context) {
			super(context);
		}

		@Override
		public void onReceive(final Context context, final Intent intent) {
			final String action = intent.getAction();

			try {
				// Set before the action is checked, so even an action that matches neither branch
				// queues the pop.
				pendingExtras.putBoolean("goMain", true);

				if (action.equals("com.dorvira.alsong.receiver.BugsInfoChangeReceiver.login")) {
					// Login sends 1 to the page and logout sends 0; any exception, such as a null
					// fragment, is caught and logged.
					webFragment.shouldOverrideUrlLoading("javascript:appLogin(1)");
				} else if (action.equals("com.dorvira.alsong.receiver.BugsInfoChangeReceiver.logout")) {
					webFragment.shouldOverrideUrlLoading("javascript:appLogin(0)");
				}
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}

	}
}
