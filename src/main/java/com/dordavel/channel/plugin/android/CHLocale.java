/*
 * Maps two-letter language codes onto three supported locales, falling back to English for
 * anything else. getDeviceLocale reads the default locale's language, fromString parses a stored
 * code, and toString returns the code, so toString and fromString round-trip.
 */
package com.dordavel.channel.plugin.android;

import java.util.Locale;

public enum CHLocale {
    KOREAN("ko"),
    JAPANESE("ja"),
    ENGLISH("en");

    public final String string;

    public static CHLocale getDeviceLocale() {
        CHLocale defaultLocale = CHLocale.ENGLISH;
        String deviceLanguage = Locale.getDefault().getLanguage();

        if (deviceLanguage != null) {
            switch (deviceLanguage) {
                case "ko":
                    defaultLocale = CHLocale.KOREAN;
                    break;
                case "ja":
                    defaultLocale = CHLocale.JAPANESE;
                    break;
            }
        }

        return defaultLocale;
    }
    CHLocale(String locale) {
        this.string = locale;
    }

    @Override
    public String toString() {
        return this.string;
    }

    /**
     * Matching is exact and case-sensitive, so "KO" is not treated as Korean.
     */
    public static CHLocale fromString(String string) {
        if (string != null) {
            switch (string) {
                case "ko":
                    return KOREAN;
                case "ja":
                    return JAPANESE;
                case "en":
                    return ENGLISH;
            }
        }

        // Null and any unlisted code, such as "fr", end up as ENGLISH.
        return ENGLISH;
    }
}
