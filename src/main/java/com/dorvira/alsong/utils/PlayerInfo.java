package com.dorvira.alsong.utils;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Display;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The screen the player's windows are shown on: its display, and the listeners run when the
 * configuration (orientation, size) changes.
 */
public class PlayerInfo {
    public final Display display;
    public final List<Runnable> listeners = new ArrayList<Runnable>();

    public PlayerInfo(Context context) {
        display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        context.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                for (Runnable listener : new ArrayList<Runnable>(listeners)) {
                    listener.run();
                }
            }

            @Override
            public void onLowMemory() {
            }
        });
    }
}
