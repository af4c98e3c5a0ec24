package com.safedk.android.analytics.brandsafety;

import android.content.Intent;
import android.util.Log;

/**
 * A stand-in for SafeDK's brand-safety ad-click detection (the SafeDK SDK is not served by any
 * registry): it notes the click's target in logcat.
 */
public final class BrandSafetyUtils {
    private BrandSafetyUtils() {}

    public static void detectAdClick(Intent intent, String sdkPackageName) {
        Log.d("SafeDK", "ad click " + sdkPackageName + " -> " + (intent == null ? null : intent.getData()));
    }
}
