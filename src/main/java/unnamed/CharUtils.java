/*
 * Character helpers for case-insensitive comparison, conversion to a string, and a test for UTF-16
 * surrogates.
 */
package unnamed;

public abstract class CharUtils extends CharUtilsBase
{
    public static final boolean charMatches(final char c, final char c2, final boolean ignoreCase) {
        if (c == c2) {
            return true;
        }
        if (!ignoreCase) {
            return false;
        }
        final char upperCase = Character.toUpperCase(c);
        final char upperCase2 = Character.toUpperCase(c2);
        // Uppercase forms can differ while their lowercase forms still agree, and the lowercase
        // pass catches those cases.
        if (upperCase != upperCase2) {
            final char lowerCase = Character.toLowerCase(upperCase);
            final char lowerCase2 = Character.toLowerCase(upperCase2);
            if (lowerCase != lowerCase2) {
                return false;
            }
        }
        return true;
    }
    
    public static String charToString(final char c) {
        return CharConversion.toStringValue(c);
    }
    
    public static boolean isSurrogate(final char c) {
        // 55296 to 57343 is 0xD800 to 0xDFFF, which covers both the high and the low surrogates.
        return 55296 <= c && c < 57344;
    }
}
