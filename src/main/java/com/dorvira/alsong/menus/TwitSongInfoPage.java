/*
 * Lets the user write and send a tweet about the song passed in the intent extra "currentSong".
 * onCreate wires up the text box, the toolbar and a fixed set of dialogs. onResume fills an empty
 * text box in one of two ways: it runs shortcutSongTask directly when shortcutData already holds
 * text, or it starts shortcutTask on a background thread behind a progress dialog. sendTweet
 * checks the length, the stored account flag and the network state, then either stores an error
 * code for showErrorTask or sends on a background thread. onPause dismisses every dialog and
 * interrupts any worker thread that is still alive.
 */
package com.dorvira.alsong.menus;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvira.alsong.AlsongAndroid;
import com.dorvira.alsong.R;
import com.dorvira.alsong.ui.setting.SettingMainActivity;
import com.dorvira.alsong.wrapper.MusicElement;
import com.flurry.android.FlurryAgent;

import androidx.appcompat.widget.Toolbar;
import unnamed.DataTypeChecker;
import unnamed.ViewUtils;

public class TwitSongInfoPage extends Activity {
	SharedPreferences prefs  = null;
	private Intent intent  = null;
	
	MusicElement song = null;
	EditText tweetInput = null;
	TextView lengthCounter = null;
	
	ProgressDialog sendProgressDialog = null;
	ProgressDialog makeViewProgressDialog = null;
	
	/**
	 * Shared hand-off value for showErrorTask: sendTweet stores 2, 32 or 64 here just before
	 * running it, and -1 means nothing has been stored yet.
	 */
	int errorCode = -1;
	
	/**
	 * Starts empty, and this class never writes it. onResume runs shortcutSongTask on the calling
	 * thread only when this holds text; otherwise it starts shortcutTask on a new thread.
	 */
	String shortcutData = "";

	/**
	 * Kept so onPause can interrupt a worker that is still alive when the activity leaves the
	 * screen.
	 */
	Thread shortcutThread = null;
	Thread sendThread = null;
	
	Dialog failedLengthDialog = null;
	Dialog wifiDialog = null;
	Dialog mobileDataDialog = null;
	
	Dialog successDialog = null;
	Dialog failedNetworkDialog = null;
	Dialog failedAccountDialog = null;
	Dialog failedUpdateLimitDialog = null;
	Dialog failedRateLimitDialog = null;
	Dialog failedOtherDialog = null;
	
	/**
	 * Set true in onDestroy and never reset in this class.
	 */
	boolean destroyed = false;
	
	/**
	 * Field initializers run at construction, including the tasks and dialogCallback declared
	 * further down, so all of them exist before onCreate registers them or passes them to the
	 * dialogs.
	 */
	TextWatcher lengthWatcher = new LengthWatcher(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.twit_song_info_page);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar));
        }
		
		prefs = ViewUtils.getPreferences(this);
		
		tweetInput = (EditText) findViewById(R.id.TwitterTextContents);
		lengthCounter = (TextView) findViewById(R.id.TwitterTextLengthCounter);
		
		tweetInput.setOnEditorActionListener(new TwitEditorActionListener(this));
		
		tweetInput.addTextChangedListener( lengthWatcher );

        Toolbar toolbar = (Toolbar)findViewById(R.id.main_toolbar);
        toolbar.setTitle(R.string.tab_list_item_share_twitter);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new TwitNavigationListener(this));

        toolbar.inflateMenu(R.menu.share_menu);
        toolbar.setOnMenuItemClickListener(new TwitMenuItemListener(this));
		
		intent = getIntent();
		// TwitSongInfoSwitch forwards its own launching intent here, so the extras it was started
		// with, this song among them, arrive unchanged.
		song = (MusicElement) intent.getParcelableExtra("currentSong");
		
		if( sendProgressDialog == null ){
			sendProgressDialog = ViewUtils.createProgressDialog(this, R.string.twit_song_info_try_send);
		}
		if( makeViewProgressDialog == null ){
			makeViewProgressDialog = ViewUtils.createProgressDialog(this, R.string.twit_song_info_make_view);
		}
		
		// Only the account and Wi-Fi dialogs are given a second button string; the others pass -1
		// in that place and share dialogCallback.
		if( failedLengthDialog == null ){
			failedLengthDialog = ViewUtils.createDialog(this, R.string.twit_song_info_failed_title,
					R.string.twit_song_info_failed_length_body, R.string.twit_song_info_failed_okay, -1, dialogCallback);
		}
		
		if( successDialog == null ){
			successDialog = ViewUtils.createDialog(this, R.string.twit_song_info_success_title,
					R.string.twit_song_info_success_body, R.string.twit_song_info_success_okay, -1, 
					new SuccessCallback(this));
		}
		
		if( failedNetworkDialog == null ){
			failedNetworkDialog = ViewUtils.createDialog(this, R.string.twit_song_info_failed_title,
					R.string.twit_song_info_failed_network_body, R.string.twit_song_info_failed_okay, -1, 
					dialogCallback);
		}
		
		if( failedAccountDialog == null ){
			failedAccountDialog = ViewUtils.createDialog(this, R.string.twit_song_info_failed_title,
					R.string.twit_song_info_failed_account_body, R.string.twit_song_info_failed_account_okay, R.string.twit_song_info_failed_account_cancel,
					new AccountCallback(this));
		}
		
		if( failedUpdateLimitDialog == null ){
			failedUpdateLimitDialog = ViewUtils.createDialog(this, R.string.twit_song_info_failed_title,
					R.string.twit_song_info_failed_update_limit_body, R.string.twit_song_info_failed_okay, -1, 
					dialogCallback);
		}
		
		if( failedRateLimitDialog == null ){
			failedRateLimitDialog = ViewUtils.createDialog(this, R.string.twit_song_info_failed_title,
					R.string.twit_song_info_failed_rate_limit_body, R.string.twit_song_info_failed_okay, -1, 
					dialogCallback);
		}
		
		if( failedOtherDialog == null ){
			failedOtherDialog = ViewUtils.createDialog(this, R.string.twit_song_info_failed_title,
					R.string.twit_song_info_failed_other_body, R.string.twit_song_info_failed_okay, -1, 
					dialogCallback);
		}
		
		if( wifiDialog == null ){
			wifiDialog = ViewUtils.createDialog(this, R.string.setting_twitter_wifi_title,
					R.string.setting_twitter_wifi_body, R.string.setting_twitter_wifi_pos, R.string.setting_twitter_wifi_neg, 
					new WifiCallback(this));
		}
		
		if( mobileDataDialog == null ){
			mobileDataDialog = ViewUtils.createDialog(this, R.string.setting_twitter_3g_title,
					R.string.setting_twitter_3g_body, R.string.setting_twitter_3g_okay, -1,
					dialogCallback);
		}
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		
		destroyed = true;
		sendProgressDialog = null;
		
		failedLengthDialog = null;
		wifiDialog = null;
		mobileDataDialog = null;
		
		successDialog = null;
		failedNetworkDialog = null;
		failedAccountDialog = null;
		failedUpdateLimitDialog = null;
		failedRateLimitDialog = null;
		failedOtherDialog = null;
		
		System.gc();
	}
	
	@Override
	public void onPause(){
		super.onPause();
		
		// These calls expect onCreate to have built every dialog.
		if( failedLengthDialog.isShowing() ){
			failedLengthDialog.dismiss();
		}
		if( wifiDialog.isShowing() ){
			wifiDialog.dismiss();
		}
		if( mobileDataDialog.isShowing() ){
			mobileDataDialog.dismiss();
		}
		
		if( successDialog.isShowing() ){
			successDialog.dismiss();
		}
		if( failedNetworkDialog.isShowing() ){
			failedNetworkDialog.dismiss();
		}
		if( failedAccountDialog.isShowing() ){
			failedAccountDialog.dismiss();
		}
		if( failedUpdateLimitDialog.isShowing() ){
			failedUpdateLimitDialog.dismiss();
		}
		if( failedRateLimitDialog.isShowing() ){
			failedRateLimitDialog.dismiss();
		}
		if( failedOtherDialog.isShowing() ){
			failedOtherDialog.dismiss();
		}
		
		if( shortcutThread != null ){
			if( shortcutThread.isAlive() ){
				// interrupt only sets the thread's interrupt flag and does not stop it by itself,
				// so the matching progress dialog is dismissed here as well.
				shortcutThread.interrupt();
				if( makeViewProgressDialog != null && makeViewProgressDialog.isShowing() ){
					makeViewProgressDialog.dismiss();
				}
			}
		}
		
		if( sendThread != null ){
			if( sendThread.isAlive() ){
				sendThread.interrupt();
				if( sendProgressDialog != null && sendProgressDialog.isShowing() ){
					sendProgressDialog.dismiss();
				}
			}
		}
		
		// A second pass dismisses the progress dialogs even when no thread was alive. It sits
		// inside try so that an exception from dismiss is printed rather than escaping onPause.
		try{
			if( makeViewProgressDialog != null && makeViewProgressDialog.isShowing() ){
				makeViewProgressDialog.dismiss();
			}
			if( sendProgressDialog != null && sendProgressDialog.isShowing() ){
				sendProgressDialog.dismiss();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
        
	}
	
	@Override
	public void onResume(){
		super.onResume();
		
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// Only an empty text box is filled, so text the user has already typed survives a pause
		// and resume.
		if( tweetInput.getText().length() == 0 ){
			if( shortcutData.length() != 0 ){
				shortcutSongTask.run();
			} else {
				if( makeViewProgressDialog != null ){
					makeViewProgressDialog.show();
				}			
				// The progress dialog shown just above belongs only to this threaded path; the
				// shortcutSongTask path shows none.
				shortcutThread = new Thread(null, shortcutTask, "shortcut Thread");
				shortcutThread.start();
			}
		}
		
		FlurryAgent.onPageView();
        
	}
	
	// Checks the text length, account and network state before sending the tweet
	void sendTweet(){
		// Example: 0 or 141 characters go straight to failedLengthDialog. Lengths of 1 to 140 go
		// on to the account check and then the network checks, and the first check that fails
		// chooses the error code.
		int length = tweetInput.getText().length();
		if( length <= 140 && length != 0 ){
			boolean wifiConnected = DataTypeChecker.isWifiConnected(this);
			// A missing or false isTwitterValid flag gives code 2 before any network state is
			// looked at.
			if( !prefs.getBoolean("isTwitterValid", false) ){
				errorCode = 2;
				showErrorTask.run();
			} else if( !DataTypeChecker.isMobileDataAllowed(this) && !wifiConnected ){
				// Code 32 is used when mobile data is not allowed and Wi-Fi is not connected.
				errorCode = 32;
				showErrorTask.run();
			} else if( !wifiConnected && !(DataTypeChecker.isNetworkAllowed(this) && !DataTypeChecker.isWifiConnected(this)) ){
				errorCode = 64;
				showErrorTask.run();
			} else {
				sendProgressDialog.show();
				sendThread = new Thread(null, sendTwitterTask, "TrySendTwitter");
				// Priority 4 is one step below Thread.NORM_PRIORITY, which is 5.
				sendThread.setPriority(4);
				sendThread.start();
			}
		} else {
			failedLengthDialog.show();
		}
	}
	
	void openTwitterSetting(){
		Intent settingIntent = new Intent(this, SettingMainActivity.class);
		// goFragment 3 is the same extra TwitSongInfoSwitch sends when it opens settings to verify
		// the Twitter account.
		settingIntent.putExtra("goFragment", 3);
		startActivity(settingIntent);
	}
	
	void updateLengthCounter(){
		int length = tweetInput.getText().length();
		// The 140 limit matches the one in sendTweet. For example, 141 characters shows "141 /
		// 140" in red, while 140 shows "140 / 140" in the basic counter color.
		lengthCounter.setText(String.format("%d / 140", length));
		if( length > 140 ){
			lengthCounter.setTextColor(getResources().getColor(R.color.red));
		} else {
			lengthCounter.setTextColor(getResources().getColor(R.color.twitter_counter_basic));
		}
	}


	private Runnable shortcutTask = new ShortcutTask(this);
	
	Runnable shortcutSongTask = new ShortcutSongTask(this);
	
	private DialogInterface.OnClickListener dialogCallback = new DialogCallback(this);
	
	Runnable sendTwitterTask = new SendTwitterTask(this);
	Runnable showErrorTask = new ShowErrorTask(this);
	
	@Override
	protected void onStart() {
		// Start and stop are reported to the application object in matching pairs, once per
		// onStart and once per onStop.
		super.onStart();
		
		((AlsongAndroid) getApplicationContext()).activityStarted();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		((AlsongAndroid) getApplicationContext()).activityStopped();
	}

}
