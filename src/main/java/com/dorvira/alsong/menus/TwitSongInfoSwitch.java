/*
 * Routes a share-to-Twitter request by the stored isTwitterValid flag. When the flag is set, it
 * forwards its own intent, extras included, to TwitSongInfoPage and finishes. Otherwise it opens
 * the settings screen at fragment 3 and acts once that screen returns.
 */
package com.dorvira.alsong.menus;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.dorvira.alsong.AlsongAndroid;
import com.dorvira.alsong.ui.setting.SettingMainActivity;
import com.flurry.android.FlurryAgent;

public class TwitSongInfoSwitch extends Activity {
	private SharedPreferences prefs  = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		prefs = unnamed.ViewUtils.getPreferences(this);
		
		Intent intent = getIntent();
		
		boolean isValid = prefs.getBoolean("isTwitterValid", false);
		if( isValid ){
			// Reusing getIntent() keeps extras such as currentSong for the page.
			intent.setClass(this, TwitSongInfoPage.class);
			startActivity(intent);
			
			finish();
		} else {
			//Moves to Setting page to verify twitter account
			intent.setClass(this, SettingMainActivity.class);
			intent.putExtra("goFragment", 3);
			
			// onActivityResult does not check request code 1; any returning result triggers the
			// flag check.
			startActivityForResult( intent, 1 );
		}
		
	}
	
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ){
		super.onActivityResult(requestCode, resultCode, data);

		// The flag is read again after settings returns. This activity finishes either way, so it
		// never stays on screen.
		boolean isValid = prefs.getBoolean("isTwitterValid", false);
		if( isValid ){
			Intent intent = getIntent();
			intent.setClass(this, TwitSongInfoPage.class);
			startActivity(intent);
		}
		
		finish();
	}
	
	@Override
	public void onResume(){
		super.onResume();

		FlurryAgent.onPageView();
        
	}
	@Override
	protected void onStart() {
		super.onStart();
		
		((AlsongAndroid) getApplicationContext()).activityStarted();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		((AlsongAndroid) getApplicationContext()).activityStopped();
	}
	
}
