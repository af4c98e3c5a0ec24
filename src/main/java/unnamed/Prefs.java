/*
 * Static helpers over one private SharedPreferences file whose name is fixed, so every caller
 * shares the same store. Each call looks the file up again through the singleton's getPrefs.
 * Getters fall back to the given default when a key is absent, and the writers and removePref
 * commit with apply.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.SharedPreferences;

public final class Prefs {
    public static final Prefs instance;

    static {
        instance = new Prefs();
    }

    public final SharedPreferences getPrefs(final Context context) {
        // The platform caches preferences by name within a process, so repeated lookups return the
        // same object.
        final SharedPreferences sharedPreferences = context.getSharedPreferences("Alsong", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
        return sharedPreferences;
    }

    public static final boolean getBooleanPref(final Context context, final String key, final boolean defaultValue) {
        Intrinsics.checkNotNullParameter(context, "context");
        // If the key holds a value of another type, SharedPreferences throws ClassCastException
        // rather than returning the default, and the same holds for the other getters.
        return Prefs.instance.getPrefs(context).getBoolean(key, defaultValue);
    }

    public static final int getIntPref(final Context context, final String key, final int defaultValue) {
        Intrinsics.checkNotNullParameter(context, "context");
        return Prefs.instance.getPrefs(context).getInt(key, defaultValue);
    }

    public static final long getLongPref(final Context context, final String key, final long defaultValue) {
        Intrinsics.checkNotNullParameter(context, "context");
        return Prefs.instance.getPrefs(context).getLong(key, defaultValue);
    }

    public static final String getStringPref(final Context context, final String key) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Passes null as the default, so an absent key yields null.
        return getStringPrefOrDefault(context, key, null);
    }

    public static final String getStringPrefOrDefault(final Context context, final String key, final String defaultValue) {
        Intrinsics.checkNotNullParameter(context, "context");
        return Prefs.instance.getPrefs(context).getString(key, defaultValue);
    }

    public static final void putBooleanPref(final Context context, final String key, final boolean value) {
        Intrinsics.checkNotNullParameter(context, "context");
        // apply updates the in-memory copy at once and writes to disk asynchronously, so a read
        // right after this sees the new value, but a write failure is not reported.
        Prefs.instance.getPrefs(context).edit().putBoolean(key, value).apply();
    }

    public static final void putIntPref(final Context context, final String key, final int value) {
        Intrinsics.checkNotNullParameter(context, "context");
        Prefs.instance.getPrefs(context).edit().putInt(key, value).apply();
    }

    public static final void putStringPref(final Context context, final String key, final String value) {
        Intrinsics.checkNotNullParameter(context, "context");
        Prefs.instance.getPrefs(context).edit().putString(key, value).apply();
    }

    public final boolean getFlag(final Context context, final String key) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Delegates with false, so a missing key reads as unset.
        return getBooleanPref(context, key, false);
    }

    public static final void putLongPref(final Context context, final String key, final long value) {
        Intrinsics.checkNotNullParameter(context, "context");
        Prefs.instance.getPrefs(context).edit().putLong(key, value).apply();
    }

    public final void removePref(final Context context, final String key) {
        Intrinsics.checkNotNullParameter(context, "context");
        // After removal, every getter returns its caller's default for this key.
        this.getPrefs(context).edit().remove(key).apply();
    }
}
