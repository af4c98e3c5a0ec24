/*
 * Builds a context whose resources use the language stored in the languageSetting preference,
 * falling back to the current default language.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

import java.util.Locale;

public final class LocaleContextHelper {
    public static final LocaleContextHelper INSTANCE = new LocaleContextHelper();

    public static ContextWrapper wrapContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        String language = Prefs.getStringPrefOrDefault(context, "languageSetting", Locale.getDefault().getLanguage());
        Locale locale = new Locale(language);
        // This also changes the process-wide default Locale, so later Locale.getDefault calls
        // anywhere return the chosen language.
        Locale.setDefault(locale);
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        return new ContextWrapper(context.createConfigurationContext(configuration));
    }
}
