package com.dorvira.alsong.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.dorvira.vvave.IVVaveAction;

/**
 * Hands the bound VVaveService's interface to the tab screen, which binds it when started with
 * show_vvave, and marks it bound so the screen saves and unbinds it later.
 */
public class VVaveConnection implements ServiceConnection {
    private final AlsongTabActivity activity;

    public VVaveConnection(AlsongTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.vvaveInterface = IVVaveAction.Stub.asInterface(service);
        activity.vvaveBound = true;
        Log.d("VVave", "connected IVVaveAction");
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.vvaveInterface = null;
        activity.vvaveBound = false;
        Log.d("VVave", "disconnected IVVaveAction");
    }
}
