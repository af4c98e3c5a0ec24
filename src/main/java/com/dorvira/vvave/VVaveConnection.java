package com.dorvira.vvave;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

/**
 * Hands the bound VVaveService's interface to its activity, and takes it back when the service
 * goes away.
 */
public class VVaveConnection implements ServiceConnection {
	private final VVaveActivity activity;

	public VVaveConnection(VVaveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		activity.vvaveAction = IVVaveAction.Stub.asInterface(service);
		Log.d("VVave", "connected IVVaveAction");
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		activity.vvaveAction = null;
		Log.d("VVave", "disconnected IVVaveAction");
	}
}
