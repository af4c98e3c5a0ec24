/*
 * A FragmentActivity that shows up to three tabs, each pairing a TextView in the local_tab bar
 * with a fragment. addTab fills the bar's children in order and records each tab in tabs. A click
 * logs an analytics event, then either switches tabs or, for a tab other than tab0 without an
 * allowed connection, shows a confirm dialog. switchTab hides the current fragment, adds the next
 * one under its tag on first use, shows it and marks only its tab as selected.
 */
package com.dorvira.alsong.views;

import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvira.alsong.AlsongAndroid;
import com.dorvira.alsong.R;
import com.dorvira.alsong.theme.ThemeManager;
import unnamed.DataTypeChecker;
import unnamed.ViewUtils;

import java.util.ArrayList;

public class FragmentTab extends FragmentActivity implements View.OnClickListener {

	public int currentTab = 0;
	public int tabCount = 0;
	View mainFrame;

	/**
	 * This raw list holds FragmentTabItem entries in the order addTab added them, so each index
	 * matches the tab's position in the bar.
	 */
	public ArrayList tabs;

	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_song_info);

		tabs = new ArrayList();
		mainFrame = findViewById(R.id.main_frame);
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onStart()
	 */
	@Override
	protected void onStart() {
		super.onStart();

		AlsongAndroid alsongApplication = (AlsongAndroid) getApplicationContext();
		alsongApplication.activityStarted();
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onStop()
	 */
	@Override
	protected void onStop() {
		super.onStop();
		AlsongAndroid alsongApplication = (AlsongAndroid) getApplicationContext();
		alsongApplication.activityStopped();
	}

	/**
	 * @param view the view for click
	 */
	final void switchTab(View view) {
		// The current fragment is hidden first so that only one is visible after commit; a null
		// fragment just skips the hide.
		Fragment currentFragment = ((FragmentTabItem) tabs.get(currentTab)).fragment;
		FragmentManager fragMgr = getSupportFragmentManager();
		FragmentTransaction transaction = fragMgr.beginTransaction();
		if (currentFragment != null) {
			transaction.hide(currentFragment);
		}

		// The bar's children are expected to have the ids tab0, tab1 and tab2 in that order; any
		// other id leaves currentTab unchanged.
		switch (view.getId()) {
		case R.id.tab0:
			currentTab = 0;
			break;
		case R.id.tab1:
			currentTab = 1;
			break;
		case R.id.tab2:
			currentTab = 2;
			break;
		}

		// Looking the fragment up by tag first keeps it from being added twice; on the first visit
		// it is added to the content container under that tag.
		Fragment nextFragment = getSupportFragmentManager().findFragmentByTag(((FragmentTabItem) tabs.get(currentTab)).tag);

		if (nextFragment == null) {
			nextFragment = ((FragmentTabItem) tabs.get(currentTab)).fragment;
			transaction.add(R.id.content, nextFragment, ((FragmentTabItem) tabs.get(currentTab)).tag);
		}
		transaction.show(nextFragment);
		transaction.commit();

		// Every tab is cleared before the current one is marked, so exactly one tab appears
		// selected.
		for (FragmentTabItem fragmentTab : (ArrayList<FragmentTabItem>) tabs) {
			fragmentTab.tabView.setSelected(false);
		}
		((FragmentTabItem) tabs.get(currentTab)).tabView.setSelected(true);
	}

	public final void addTab(String tag, Fragment fragment) {
		LinearLayout tabBar = (LinearLayout) findViewById(R.id.local_tab);
		// tabCount serves as both the next child index and the count, so calling addTab more times
		// than the bar has children fails here.
		TextView tabView = (TextView) tabBar.getChildAt(tabCount++);
		tabView.setText(tag);
		tabView.setOnClickListener(this);
		tabs.add(new FragmentTabItem(tabView, fragment, tag));
	}

	@Override
	public void onClick(View view) {

		AlsongAndroid alsongApplication = (AlsongAndroid) getApplicationContext();
		switch (view.getId()) {
		case R.id.tab0:
			String item = ((TextView) view).getText().toString();
			// tab0's label decides the event: the file-information string logs one event, and any
			// other label logs the other.
			if (item.compareTo(getResources().getString(R.string.song_info_tab_file)) == 0) {
				alsongApplication.trackEvent("MusicInformation", "MusicInformation_FileInformation");
			} else {
				alsongApplication.trackEvent("MusicInformation", "MusicInformation_Album_Bugs");
			}
			break;
		case R.id.tab1:
			alsongApplication.trackEvent("MusicInformation", "MusicInformation_Artist");
			break;
		case R.id.tab2:
			alsongApplication.trackEvent("MusicInformation", "MusicInformation_Video");
			break;
		}
		// tab0 never needs the network check. Other tabs open only when mobile data is allowed or
		// Wi-Fi is connected; otherwise WifiDialogListener receives the clicked view to act on the
		// user's choice.
		if (view.getId() == R.id.tab0 || DataTypeChecker.isMobileDataAllowed(this) || DataTypeChecker.isWifiConnected(this)) {
			switchTab(view);
		} else {
			ViewUtils.createConfirmDialog(this, R.string.wifi_dialog_title, R.string.wifi_dialog_body,
					R.string.wifi_dialog_pos, R.string.wifi_dialog_neg, new WifiDialogListener(this, view)).show();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		ThemeManager themeManager = ThemeManager.getInstance();
		// The background is reapplied on every resume, so a theme changed elsewhere shows when the
		// user returns.
		mainFrame.setBackgroundColor(themeManager.getColor(60));
	}
}
