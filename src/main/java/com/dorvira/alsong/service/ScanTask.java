package com.dorvira.alsong.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * A screen's binding to AlsongMediaScannerService: bind starts and binds the service, and the
 * screen gets the service's binder in onConnected; unbind lets it go.
 */
public abstract class ScanTask implements ServiceConnection {
    public boolean bound = false;
    Context context;

    public void bind(Context context) {
        this.context = context;
        Intent intent = new Intent(context, AlsongMediaScannerService.class);
        context.startService(intent);
        bound = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    public void unbind() {
        if (bound) {
            context.unbindService(this);
            bound = false;
        }
    }

    protected abstract void onConnected(MediaScannerBinder binder);

    protected void onDisconnected() {
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        onConnected((MediaScannerBinder) service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        onDisconnected();
    }
}
