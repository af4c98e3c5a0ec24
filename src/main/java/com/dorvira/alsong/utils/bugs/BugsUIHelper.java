/*
 * Shows a network popup for an activity and relays the close of that popup back to a caller.
 * showNetPopup ignores a null activity; otherwise it starts a NetPopupShower on it.
 * NetPopupCloseReceiver registers itself while it is being constructed, so it must be created
 * before the "use_net_dialog_close" broadcast is sent. It fires its callback once, then
 * unregisters.
 */
package com.dorvira.alsong.utils.bugs;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public final class BugsUIHelper {
	static public void showNetPopup(Activity activity){
		if(activity!=null){
			NetPopupShower shower=new NetPopupShower(activity);
			shower.start();		
		}
		
	}
	
	public static class NetPopupCloseReceiver extends BroadcastReceiver{
		Context context=null;
		NetPopupCloseCallback callback=null;
		/**
		 * The callback must be non-null, because onReceive calls it without a check.
		 */
		public NetPopupCloseReceiver(Context context,NetPopupCloseCallback callback) {
			this.context=context;
			this.callback=callback;
			this.context.registerReceiver(NetPopupCloseReceiver.this, new IntentFilter("use_net_dialog_close"));
		}
		@Override
		public void onReceive(Context context, Intent intent) {
			// The callback runs before unregistering, so it fires at most once for each receiver
			// instance.
			callback.onNetPopupClosed();
			// unregister from the context this receiver was registered on
			this.context.unregisterReceiver(NetPopupCloseReceiver.this);
			
		}
		
	}
}
