package com.safedk.android.analytics.brandsafety;

import android.util.Log;
import android.view.MotionEvent;

/**
 * A stand-in for SafeDK's touch detection (the SafeDK SDK is not served by any registry): it notes
 * touches of the given SDK package in logcat.
 */
public final class DetectTouchUtils {
    private DetectTouchUtils() {}

    public static void activityOnTouch(String sdkPackageName, MotionEvent event) {
        if (event != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            Log.d("SafeDK", "touch " + sdkPackageName);
        }
    }
}
