/*
 * Base activity that starts and binds VVaveService when created. It asks the bound IVVaveAction to
 * save data on every resume, and again before unbinding on destroy.
 */
package com.dorvira.vvave;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

public abstract class VVaveActivity extends Activity {
	protected ServiceConnection serviceConnection;
	protected IVVaveAction vvaveAction;

	public VVaveActivity() {
		super();

		serviceConnection = new VVaveConnection(this);
	}

	/**
	 * Returns the service's result, or one of two fixed negative codes: the first for a
	 * RemoteException, the second for any other exception, such as vvaveAction still being null.
	 */
	private int saveData() {
		try {
			int ret = vvaveAction.saveData();
			Log.d("VVave", "saveData");
			return ret;
		} catch (RemoteException e) {
			Log.d("VVave", e.toString());

			return -2147475455;
		} catch (Exception e) {
			Log.d("VVave", e.toString());

			return -2147475456;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(this, VVaveService.class);
		// Starting as well as binding lets the service keep running after unbindService.
		startService(intent);
		Log.d("VVave", "start VVaveService");
		bindService(intent, serviceConnection, BIND_AUTO_CREATE);
		Log.d("VVave", "bind IVVaveAction");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		saveData();
		unbindService(serviceConnection);
		Log.d("VVave", "unbind IVVaveAction");
	}

	@Override
	public void onResume() {
		super.onResume();

		saveData();
	}
}
