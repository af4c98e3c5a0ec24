/*
 * Hosts one VVaveCore inside an Android service and exposes it to clients through an IVVaveAction
 * binder. Each binder method passes its arguments straight to that core and returns the core's
 * result. The core is created lazily by initCore, which creation, start and bind all call, so it
 * exists before the binder is handed out.
 */
package com.dorvira.vvave;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import unnamed.VVaveCore;

public class VVaveService extends Service {

	public VVaveCore vvaveCore;
	/**
	 * Every method here dereferences vvaveCore. onBind calls initCore before returning this stub,
	 * so the core is set before any call can arrive.
	 */
	public IVVaveAction.Stub binder = new IVVaveAction.Stub() {
		@Override
		public int callText(int id, String text) throws RemoteException {
			return vvaveCore.callText(id, text);
		}

		@Override
		public int callActionWithText(int id, int ver, int type, int bid,
				int btnIconId, String value) throws RemoteException {
			return vvaveCore.callActionWithText(id, ver, type, bid, btnIconId, value);
		}

		@Override
		public int callAction(int id, int ver, int type, int bid, int iconId)
				throws RemoteException {
			return vvaveCore.callAction(id, ver, type, bid, iconId);
		}

		@Override
		public int getState() throws RemoteException {
			return vvaveCore.getState();
		}

		@Override
		public int saveData() throws RemoteException {
			return vvaveCore.saveData();
		}

		@Override
		public int bindApp(int appId, String key) throws RemoteException {
			return vvaveCore.bindApp(appId, key);
		}
	};
	
	public void onCreate() {
		super.onCreate();
		Log.d("VVave", "Create VVaveService");
		initCore();
	}

	public void onDestroy() {
		super.onDestroy();
		Log.d("VVave", "Destroy VVaveService");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		Log.d("VVave", "Start VVaveService");
		initCore();
		
		// START_STICKY asks the system to recreate the service if it is killed. The new instance
		// then builds its core in onCreate.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.d("VVave", "Bind VVaveService");
		initCore();
		return binder;
	}

	public final void initCore() {
		if (vvaveCore == null) {		
			vvaveCore = new VVaveCore(this);
		}
	}
}
