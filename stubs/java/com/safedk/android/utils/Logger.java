package com.safedk.android.utils;

import android.util.Log;

/**
 * A stand-in for the SafeDK SDK's logger (the app writes a line before each activity start it
 * wraps); it writes the line to logcat.
 */
public final class Logger {
    private Logger() {}

    public static void d(String message) {
        Log.d("SafeDK", String.valueOf(message));
    }
}
