package com.safedk.android.internal;

import android.app.Application;
import android.util.Log;

/**
 * A stand-in for SafeDK's DexBridge (the SafeDK SDK is not served by any registry): it only notes
 * the application start in logcat.
 */
public final class DexBridge {
    private DexBridge() {}

    public static void appClassOnCreateBefore(Application application) {
        Log.d("SafeDK", "app onCreate " + application.getClass().getName());
    }
}
