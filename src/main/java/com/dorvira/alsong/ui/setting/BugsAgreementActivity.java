/*
 * Agreement screen with an OK button listener; whenever it is paused before agreed becomes true,
 * it clears the login manager's listener and sends a BugsClient request. Every pause also finishes
 * the activity.
 */
package com.dorvira.alsong.ui.setting;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.dorvira.alsong.AlsongAndroid;
import com.dorvira.alsong.R;
import com.dorvira.alsong.utils.bugs.BugsClient;
import com.dorvira.alsong.utils.bugs.BugsLoginManager;

public class BugsAgreementActivity extends Activity {
	/**
	 * Read in onPause; while it stays false, leaving the screen runs the cleanup path.
	 */
	public boolean agreed = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bugs_agreement);
		((Button)this.findViewById(R.id.bugsAgreementOk)).setOnClickListener(new AgreementClickListener(this));
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if(!agreed) {
			BugsLoginManager.getInstance().loginListener = null;
			new BugsClient().send();
		}
		// Finishing on every pause means this screen never stays in the back stack once it loses
		// the foreground.
		this.finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
		AlsongAndroid app = (AlsongAndroid) this.getApplicationContext();
		app.activityStarted();
	}

	@Override
	protected void onStop() {
		super.onStop();
		AlsongAndroid app = (AlsongAndroid) this.getApplicationContext();
		app.activityStopped();
	}
	
}
