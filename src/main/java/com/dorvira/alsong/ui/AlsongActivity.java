/*
 * Base activity that creates and attaches an ActivityDelegate in onCreate and detaches it in
 * onDestroy, exposing the delegate's binder as the player. Each start and stop is reported both to
 * the application object and to Google Analytics.
 */
package com.dorvira.alsong.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.dorvira.alsong.AlsongAndroid;
import com.dorvira.alsong.service.ServiceBinder;

/**
 * Base class for activities in this application.
 */
public class AlsongActivity extends FragmentActivity {

    private ActivityDelegate delegate;

    public static double defaultRatio = 10;

    public boolean initialized = false;
    public void setInitialized() {
        initialized = true;
    }
    public final ServiceBinder getPlayer() {
        // Returns null before onCreate has built the delegate.
        return delegate == null ? null : delegate.binder;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delegate = new ActivityDelegate(this, this);
        delegate.attach();
        getApplicationContext();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Relies on onCreate having run, because delegate is only assigned there.
        delegate.detach();
    }

    @Override
    public void onStart() {
        super.onStart();
        AlsongAndroid application = (AlsongAndroid)this.getApplicationContext();
        // Paired with activityStopped in onStop, so the application receives one call of each kind
        // for every visible period of this activity.
        application.activityStarted();
        com.google.android.gms.analytics.GoogleAnalytics.getInstance((Context)this).reportActivityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        AlsongAndroid application = (AlsongAndroid)this.getApplicationContext();
        application.activityStopped();
        com.google.android.gms.analytics.GoogleAnalytics.getInstance((Context)this).reportActivityStop(this);
    }
}
