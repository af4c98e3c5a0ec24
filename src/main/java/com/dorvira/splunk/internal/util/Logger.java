package com.dorvira.splunk.internal.util;

import android.util.Log;

/**
 * SDK 내부 로그를 "Splunk" 태그로 Logcat 에 남깁니다. 호출하는 쪽이 LogConfig.isEnabled 를 먼저 확인합니다.
 */
public abstract class Logger {
    public static final String TAG = "Splunk";

    public static void log(LogLevel level, String message, Throwable throwable) {
        if (level == LogLevel.ERROR) {
            Log.e(TAG, message, throwable);
        } else {
            Log.d(TAG, message, throwable);
        }
    }
}
