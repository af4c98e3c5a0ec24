/*
 * Hosts the layout for the join screen and reports start and stop to the application object,
 * keeping its visibility count in step with the other screens.
 */
package com.dorvira.alsong.ui.setting;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.dorvira.alsong.AlsongAndroid;
import com.dorvira.alsong.R;

/**
 * 버그스 회원 가입 액티비티
 */
public class BugsJoinActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView(R.layout.setting_bugs_join_fragment);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AlsongAndroid app = (AlsongAndroid) this.getApplicationContext();
        // Balanced by activityStopped in onStop.
        app.activityStarted();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AlsongAndroid app = (AlsongAndroid) this.getApplicationContext();
        app.activityStopped();
    }
}
