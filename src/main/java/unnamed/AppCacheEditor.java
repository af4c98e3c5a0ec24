/*
 * Wraps a SharedPreferences as a chainable PreferencesEditor. Reads go straight to the
 * preferences, while putString and remove are staged on one Editor and are written only when
 * commit is called.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.SharedPreferences;

public final class AppCacheEditor implements PreferencesEditor {
    public final SharedPreferences preferences;
    /**
     * Created once in the constructor, so staged changes build up across calls until commit.
     */
    public final SharedPreferences.Editor editor;

    public AppCacheEditor(SharedPreferences appCache) {
        Intrinsics.checkNotNullParameter(appCache, "appCache");
        this.preferences = appCache;
        SharedPreferences.Editor editor = appCache.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "appCache.edit()");
        this.editor = editor;
    }

    @Override
    public PreferencesEditor commit() {
        // Writes synchronously; the boolean result is dropped and this is returned for chaining.
        this.editor.commit();
        return this;
    }

    @Override
    public String getString(String key, String defaultValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        // Reads the stored preferences, so puts that are not yet committed are not visible here.
        return this.preferences.getString(key, defaultValue);
    }

    @Override
    public PreferencesEditor putString(String key, String value) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        this.editor.putString(key, value);
        return this;
    }

    @Override
    public PreferencesEditor remove(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        this.editor.remove(key);
        return this;
    }
}
