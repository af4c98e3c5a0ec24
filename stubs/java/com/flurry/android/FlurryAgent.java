package com.flurry.android;

import android.util.Log;

/**
 * A stand-in for the Flurry analytics agent (not served by any registry): it writes each event,
 * timed-event end and page view to logcat under the tag "FlurryAgent".
 */
public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";

    private FlurryAgent() {}

    public static void logEvent(String eventId) {
        Log.d(TAG, "event " + eventId);
    }

    public static void logEvent(String eventId, boolean timed) {
        Log.d(TAG, (timed ? "timed event start " : "event ") + eventId);
    }

    public static void endTimedEvent(String eventId) {
        Log.d(TAG, "timed event end " + eventId);
    }

    public static void onPageView() {
        Log.d(TAG, "page view");
    }
}
