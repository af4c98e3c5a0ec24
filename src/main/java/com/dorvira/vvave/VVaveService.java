package com.dorvira.vvave;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import unnamed.VVaveCore;

public class VVaveService extends Service {

	public VVaveCore vvaveCore;
	public IVVaveAction.Stub binder = new IVVaveAction.Stub() {
		@Override
		public int callText(int arg0, String arg1) throws RemoteException {
			return vvaveCore.callText(arg0, arg1);
		}

		@Override
		public int callActionWithText(int arg0, int arg1, int arg2, int arg3,
				int arg4, String arg5) throws RemoteException {
			return vvaveCore.callActionWithText(arg0, arg1, arg2, arg3, arg4, arg5);
		}

		@Override
		public int callAction(int arg0, int arg1, int arg2, int arg3, int arg4)
				throws RemoteException {
			return vvaveCore.callAction(arg0, arg1, arg2, arg3, arg4);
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
		public int bindApp(int arg0, String arg1) throws RemoteException {
			return vvaveCore.bindApp(arg0, arg1);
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
