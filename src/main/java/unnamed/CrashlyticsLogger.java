/*
 * Reports exceptions and log messages both to the app log and to Firebase Crashlytics. Every
 * exception path leads to the two-argument recordException, which turns a metadata map into typed
 * Crashlytics custom keys before it records. report, reportError and the one-argument overload all
 * pass an empty map.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import com.google.firebase.crashlytics.CustomKeysAndValues;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

public final class CrashlyticsLogger implements ErrorReporter {
    public static final CrashlyticsLogger INSTANCE = new CrashlyticsLogger();
    public static final String TAG = CrashlyticsLogger.class.getSimpleName();


    public static void recordException(Throwable throwable) {
        recordException(throwable, Collections.emptyMap());
    }

    public static void report(Throwable throwable) {
        recordException(throwable);
    }

    public static void reportError(Throwable throwable) {
        recordException(throwable);
    }

    public static void recordException(Throwable throwable, Map metaData) {
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        Intrinsics.checkNotNullParameter(metaData, "metaData");
        CustomKeysAndValues.Builder builder = new CustomKeysAndValues.Builder();
        // Each value keeps its type when it is a String, Integer, Long, Double or Boolean; any
        // other value, such as a Float 1.5f, is stored as its toString text "1.5". Keys are cast
        // to String.
        for (Map.Entry entry : (Set<Map.Entry>) metaData.entrySet()) {
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            if (value instanceof String) {
                builder.putString(key, (String) value);
            } else if (value instanceof Integer) {
                builder.putInt(key, ((Number) value).intValue());
            } else if (value instanceof Long) {
                builder.putLong(key, ((Number) value).longValue());
            } else if (value instanceof Double) {
                builder.putDouble(key, ((Number) value).doubleValue());
            } else if (value instanceof Boolean) {
                builder.putBoolean(key, (Boolean) value);
            } else {
                builder.putString(key, value.toString());
            }
        }
        // The local log line carries only the message, so the metadata goes to Crashlytics alone.
        AlsongLog.log(TAG + " - " + throwable.getMessage());
        // The served Crashlytics (19.3) takes the keys separately from the exception.
        FirebaseCrashlytics.getInstance().setCustomKeys(builder.build());
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }


    /**
     * Adds a message to both the app log and the Crashlytics log without recording an exception.
     */
    public static void log(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        AlsongLog.log(TAG + " - " + message);
        FirebaseCrashlytics.getInstance().log(message);
    }
}
