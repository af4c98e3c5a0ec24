/*
 * Wraps a string and hashes it by its Locale.ROOT lowercase form; equality defers to
 * StringUtils2.C with its flag set to true.
 */
package unnamed;

import java.util.Locale;

public final class CaseInsensitiveString {
    public final String value;
    public final int hash;

    public CaseInsensitiveString(String content) {
        Intrinsics.i(content, "content");
        this.value = content;
        String lowerCase = content.toLowerCase(Locale.ROOT);
        Intrinsics.h(lowerCase, "this as java.lang.String).toLowerCase(Locale.ROOT)");
        // Locale.ROOT keeps the hash the same whatever the device locale, so "Abc" and "ABC" share
        // this hash.
        this.hash = lowerCase.hashCode();
    }

    public final String getValue() {
        return this.value;
    }

    @Override
    public boolean equals(Object other) {
        boolean zC;
        String str = null;
        // Anything that is not a CaseInsensitiveString, null included, yields false.
        CaseInsensitiveString caseInsensitiveString = other instanceof CaseInsensitiveString ? (CaseInsensitiveString) other : null;
        if (caseInsensitiveString != null) {
            String stringValue = caseInsensitiveString.value;
            if (stringValue != null) {
                str = stringValue;
            }
            if (str != null) {
                // The other object's value is passed first and this value second.
                zC = StringUtils2.C(str, this.value, true);
                return zC;
            }
        }
        zC = false;
        return zC;
    }

    @Override
    public int hashCode() {
        return this.hash;
    }

    @Override
    public String toString() {
        return this.value;
    }
}
