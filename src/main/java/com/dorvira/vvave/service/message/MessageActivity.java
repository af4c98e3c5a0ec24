/*
 * Shows a full-screen translucent overlay that renders one message built from the launching
 * intent's extras. It reports the user's button choice back to VVaveService over IVVaveAction.
 * onCreate starts the bind and builds the view, but the connection sets action asynchronously, so
 * a press before it completes finds action null. A press flows from onMessageAction through
 * handleButton and the call wrappers. The activity then finishes, and onDestroy unbinds.
 */
package com.dorvira.vvave.service.message;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.dorvira.vvave.IVVaveAction;
import com.dorvira.vvave.VVaveService;

import unnamed.MessageActionListener;
import unnamed.MessageView;

public class MessageActivity extends Activity implements MessageActionListener {

	public IVVaveAction action;
	
	public ServiceConnection connection = new ServiceConnection() {		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			action = null;
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			action = IVVaveAction.Stub.asInterface(service);
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.bindService(new Intent(this, VVaveService.class), connection, Context.BIND_AUTO_CREATE);
		Log.d("VVaveMessage", "bind IVVaveAction");
		
		// Main view
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Log.d("VVaveMessage", "create MessageActivity");
		
		LinearLayout mainLayout = new LinearLayout(this);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		// the window is see-through: the message's light text sits on a dark panel
		mainLayout.setBackgroundColor(0xE6000000);
		
		// TYPE_SYSTEM_OVERLAY draws the panel above other windows, and FLAG_NOT_FOCUSABLE keeps
		// key input away from it. Both dimensions fill the screen.
		WindowManager.LayoutParams layout = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		
		this.addContentView(mainLayout, layout);
		
		MessageView message;
		
		Intent intent = getIntent();
		
		int id = intent.getIntExtra("id", 0);
		String user = intent.getStringExtra("user");
		String version = intent.getStringExtra("version");
		// The class loader has to be set before reading the parcelable extra, so the Params class
		// can be resolved while unmarshalling.
		intent.setExtrasClassLoader(Params.class.getClassLoader());
		Params params = intent.getParcelableExtra("params");
		
		// A missing params extra leaves params null, and create dereferences it, so the launching
		// intent must carry one. A missing id defaults to 0.
		message = Params.create(id, version, user, params, this, this);		
		
		message.attachTo(mainLayout);
	}
	
	public void onDestroy() {
		super.onDestroy();
		this.unbindService(connection);
		Log.d("VVaveMessage", "unbind IVVaveAction");
		Log.d("VVaveMessage", "destroy MessageActivity");
	}

	@Override
	public void onMessageAction(int id, int ver, int type, Button button,
			String value) {
		// The button's own action runs first, and a non-null value adds a second call. So a type 1
		// button with text issues both callAction and callActionWithText. Return codes are
		// ignored, and the activity closes either way.
		handleButton(id, ver, type, button);
		if (value != null)
			callActionWithText(id, ver, type, button.getSortOrder(), button.getIconId(), value);
		finish();
	}

	public final void handleButton(int id, int ver, int type, Button button) {
		// Type 1 forwards to the service, and type 2 opens the button's URL in whichever activity
		// handles ACTION_VIEW. Any other type does nothing here.
		int buttonType = button.getButtonType();
		switch (buttonType) {
		case 1:
			callAction(id, ver, type, button.getSortOrder(), button.getIconId());
			break;
		case 2:
			try {
				Uri uri = Uri.parse(button.getTargetUrl());
				Intent intent = new Intent(Intent.ACTION_VIEW,uri);
				startActivity(intent);
			
			} catch (ActivityNotFoundException e) {				
				Log.d("VVaveMessage", e.toString());
			} catch (Exception e) {
				Log.d("VVaveMessage", e.toString());
			}
			break;
		}
	}

	// Failed remote calls return 0x80002001 (RemoteException) or 0x80002000 (any other error)
	public final int callAction(int id, int ver, int type, int bid, int iconId) {
		// If the service is not connected yet, action is null and the resulting exception lands in
		// the generic branch, returning -2147475456.
		try {
			return action.callAction(id, ver, type, bid, iconId);
		} catch (RemoteException e) {
			Log.d("VVaveMessage", e.toString());
			return -2147475455;
		} catch (Exception e) {
			Log.d("VVaveMessage", e.toString());
			return -2147475456;
		}
	}

	public final int callActionWithText(int id, int ver, int type, int bid,
			int btnIconId, String value) {
		try {
			return action.callActionWithText(id, ver, type, bid, btnIconId,
					value);
		} catch (RemoteException e) {
			Log.d("VVaveMessage", e.toString());
			return -2147475455;
		} catch (Exception e) {
			Log.d("VVaveMessage", e.toString());
			return -2147475456;
		}
	}
}
