/*
 * Tables and helpers for writing JSON string literals. The static block fills two parallel tables
 * indexed by character code: control characters 0–31, the double quote and the backslash get
 * escapes, and every other slot stays null or 0. appendQuoted copies unescaped runs in bulk and
 * substitutes the table entries. parseBooleanOrNull returns TRUE, FALSE or null depending on
 * matches against "true" and "false".
 */
package unnamed;

public abstract class JsonEscapes {
    // Escape sequence for each character that must be escaped inside a JSON string, null otherwise
    public static final String[] escapeTable;
    // Character written after the backslash for short escapes, 1 for characters escaped as \\uXXXX
    public static final byte[] escapeFlags;

    static {
        // A size of 93 covers codes up to 92, the backslash.
        String[] strArr = new String[93];
        for (int i = 0; i < 32; i++) {
            strArr[i] = "\\u" + toHexDigit(i >> 12) + toHexDigit(i >> 8) + toHexDigit(i >> 4) + toHexDigit(i);
        }
        strArr[34] = "\\\"";
        strArr[92] = "\\\\";
        strArr[9] = "\\t";
        strArr[8] = "\\b";
        strArr[10] = "\\n";
        strArr[13] = "\\r";
        strArr[12] = "\\f";
        escapeTable = strArr;
        byte[] bArr = new byte[93];
        for (int i = 0; i < 32; i++) {
            bArr[i] = 1;
        }
        bArr[34] = 34;
        bArr[92] = 92;
        bArr[9] = 116;
        bArr[8] = 98;
        bArr[10] = 110;
        bArr[13] = 114;
        bArr[12] = 102;
        escapeFlags = bArr;
    }

    public static final byte[] getEscapeFlags() {
        return escapeFlags;
    }

    public static final String[] getEscapeTable() {
        return escapeTable;
    }

    public static final void appendQuoted(StringBuilder builder, String value) {
        Intrinsics.i(builder, "<this>");
        Intrinsics.i(value, "value");
        builder.append('\"');
        int i = 0;
        int length = value.length();
        for (int i2 = 0; i2 < length; i2++) {
            char charAt = value.charAt(i2);
            // Characters at or beyond the table size, including every non-ASCII character, are
            // copied unchanged.
            if (charAt < escapeTable.length && escapeTable[charAt] != null) {
                // Writes the unescaped run since the last escape before the escape itself; i then
                // marks where the next run starts.
                builder.append(value, i, i2);
                builder.append(escapeTable[charAt]);
                i = i2 + 1;
            }
        }
        // i stays 0 only when nothing was escaped, and then the whole string is appended in one
        // call.
        if (i != 0) {
            builder.append((CharSequence) value, i, value.length());
        } else {
            builder.append((CharSequence) value);
        }
        builder.append('\"');
    }

    public static final char toHexDigit(int i) {
        int i2 = i & 15;
        // Maps 0–9 to '0'–'9' and 10–15 to 'a'–'f': 11 gives 87 + 11 = 98, which is 'b'.
        return (char) (i2 < 10 ? i2 + 48 : i2 + 87);
    }

    public static final Boolean parseBooleanOrNull(String str) {
        Intrinsics.i(str, "<this>");
        if (StringUtils2.equals(str, "true", true)) {
            return Boolean.TRUE;
        }
        if (StringUtils2.equals(str, "false", true)) {
            return Boolean.FALSE;
        }
        return null;
    }
}
