package com.dorvira.alsong.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.dorvira.alsong.AlsongAndroid;
import com.dorvira.alsong.service.AlsongService;
import com.dorvira.alsong.service.ServiceBinder;

/**
 * An older screen's hold on the player service: attach takes the application's binder (there
 * while AlsongService runs; while it doesn't, attach binds to it, which starts it) and hands it to
 * onAttached, detach lets it go. The screens' other names for it (DefaultActivityDelegate,
 * MusicServiceBinder, NowPlayingTracker; bind/connect/register, unbind/disconnect/unregister,
 * serviceBinder) point at these.
 */
public class ActivityDelegate implements ServiceConnection {
    final Activity activity;
    final Context context;
    public ServiceBinder binder;
    private boolean bound;

    public ActivityDelegate(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    public void attach() {
        binder = ((AlsongAndroid) context.getApplicationContext()).serviceBinder;
        if (binder == null) {
            bound = context.getApplicationContext().bindService(new Intent(context, AlsongService.class), this,
                    Context.BIND_AUTO_CREATE);
            if (bound) {
                return;
            }
        }
        attached();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        if (bound) {
            binder = ((AlsongAndroid) context.getApplicationContext()).serviceBinder;
            attached();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        binder = null;
    }

    private void attached() {
        onAttached(binder);
        // As a service connection tells it, an older screen hears that it is ready once the
        // player's service is there, after its onCreate has run.
        if (binder != null && activity instanceof AlsongActivity) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (!activity.isFinishing()) {
                        ((AlsongActivity) activity).setInitialized();
                    }
                }
            });
        }
    }

    public void detach() {
        binder = null;
        if (bound) {
            bound = false;
            context.getApplicationContext().unbindService(this);
        }
    }

    /** binder: the running service's, null only if binding to the service failed. */
    protected void onAttached(ServiceBinder binder) {
    }
}
