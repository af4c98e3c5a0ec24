/*
 * Splits a header string into comma-separated segments. Each segment becomes a HeaderValue holding
 * its leading value text and its semicolon-separated name=value attributes as CookiePair items.
 * parseHeader loops over parseNextPair, which passes each attribute to parsePairValue; that reads
 * the name, then parseRawValue or parseQuotedValue reads the value. Each of these returns the
 * index where its caller resumes. Lists are created lazily, so a header or segment with nothing
 * collected yields ArrayConverter's empty list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class CookieParser {
 /**
  * Skips the spaces after index, then returns true if the string ends or the next character is
  * ';'. A ',' does not count, so a closing quote followed by a comma stays inside the quoted
  * value.
  */
 public static final boolean isAtPairEnd(String input, int index) {
        while (index + 1 < input.length() && input.charAt(index + 1) == ' ') {
            index++;
        }
        if (index + 1 == input.length() || input.charAt(index + 1) == ';') {
            return true;
        }
        return false;
    }
    
    public static final List parse(String input) {
        return parseHeader(input, false);
    }
    
    public static final List parseHeader(String input, boolean lenient) {
        if (input == null) {
            return ArrayConverter.emptyList();
        }
        
        Lazy items = LazyFactory.lazy(LazyMode.NONE, CookieListInit.INSTANCE);
        int i = 0;
        while (i <= StringUtils2.lastIndex(input)) {
            i = parseNextPair(input, i, items, lenient);
        }
        
        return collectResults(items);
    }
    
    /**
     * Parses one segment starting at start and returns the index after its comma, or the end of
     * the input. For "a=1; b=2, c" the first call keeps "a=1" as the value, adds (b, 2) and
     * returns 9. The second call gives the value "c" with no attributes.
     */
    public static final int parseNextPair(String input, int start, Lazy pairs, boolean lenient) {
        Lazy cookies = LazyFactory.lazy(LazyMode.NONE, CookieAttributeListInit.INSTANCE);
        
        // In lenient mode the whole segment is read as parameters, so the value ends where it starts
        Integer cookieStart = null;
        if (lenient) {
            cookieStart = start;
        }
        
        int i = start;
        int next = i;
        
        while (i <= StringUtils2.lastIndex(input)) {
            char c = input.charAt(i);
            
            // The break leaves i on the comma, so the value slice below stops before it.
            if (c == ',') {
                next = i + 1;
                break;
            } else if (c != ';') {
                // In lenient mode each non-separator character starts an attribute that
                // parsePairValue consumes; otherwise the character is part of the value and is
                // stepped over.
                if (lenient) {
                    i = parsePairValue(input, i, cookies);
                    next = i;
                    continue;
                }
                
                i++;
                next = i;
                continue;
            } else if (cookieStart == null) {
                cookieStart = i;
            }
            
            next = i + 1;
            i = parsePairValue(input, next, cookies);
            next = i;
        }
        
        // With no ';' the value runs up to i, which is the comma or the end of the input.
        HeaderValue header = new HeaderValue(
            substringTrimmed(input, start, (cookieStart != null) ? cookieStart : i),
            collectResults(cookies)
        );
        
        ((ArrayList) pairs.getValue()).add(header);
        
        return next;
    }
    
    /**
     * Reads a name from start. If it finds '=', it returns the index after the value. If it finds
     * ';', ',' or the end of the input first, it records an empty value and returns that index, so
     * the caller still sees the separator.
     */
    public static final int parsePairValue(String input, int start, Lazy cookies) {
        int i;
        for (i = start; i <= StringUtils2.lastIndex(input); i++) {
            char c = input.charAt(i);
            
            if (c == '=') {
                Pair2 pair = parseRawValue(input, i + 1);
                int next = ((Number) pair.getFirst()).intValue();
                String value = (String) pair.getSecond();
                addCookie(cookies, input, start, i, value);
                return next;
            } else if (c == ';' || c == ',') {
                addCookie(cookies, input, start, i, "");
                return i;
            }
        }
        
        addCookie(cookies, input, start, i, "");
        return i;
    }
    
    public static final void addCookie(Lazy cookies, String input, int start, int end, String value) {
        String name = substringTrimmed(input, start, end);
        
        // Blank names, as in "a; ; b", are dropped, and a lazy list with nothing added stays
        // uninitialized.
        if (name.length() == 0) {
            return;
        }
        
        ((ArrayList) cookies.getValue()).add(new CookiePair(name, value));
    }
    
    /**
     * Pairs the resume index with the value. An unquoted value stops on the ';' or ',' index, not
     * past it, and an '=' at the very end gives an empty value.
     */
    public static final Pair2 parseRawValue(String input, int start) {
        if (input.length() == start) {
            return PairFactory.of(start, "");
        }
        
        if (input.charAt(start) == '"') {
            return parseQuotedValue(input, start + 1);
        }
        
        int i = start;
        
        while (i <= StringUtils2.lastIndex(input)) {
            char c = input.charAt(i);
            
            if (c == ';' || c == ',') {
                return PairFactory.of(i, substringTrimmed(input, start, i));
            }
            
            i++;
        }
        
        return PairFactory.of(i, substringTrimmed(input, start, i));
    }
    
    public static final Pair2 parseQuotedValue(String input, int start) {
        StringBuilder stringBuilder = new StringBuilder();
        int pos = start;
        
        while (pos <= StringUtils2.lastIndex(input)) {
            char c = input.charAt(pos);
            
            // A quote closes the value only at a pair end; the returned index is just past that
            // quote.
            if (c == '"' && isAtPairEnd(input, pos)) {
                Integer end = pos + 1;
                return PairFactory.of(end, stringBuilder.toString());
            } else if (c != '\\' || pos >= StringUtils2.lastIndex(input) - 1) {
                stringBuilder.append(c);
                pos++;
            } else {
                // Backslash escape: keep the next character as is
                stringBuilder.append(input.charAt(pos + 1));
                pos += 2;
            }
        }
        
        // Unterminated quote: keep the opening quote in the value
        return PairFactory.of(pos, "\"" + stringBuilder.toString());
    }
    
    public static final String substringTrimmed(String input, int start, int end) {
        String substring = input.substring(start, end);
        Intrinsics.h(substring, "this as java.lang.String\u2026ing(startIndex, endIndex)");
        return StringUtils2.trim(substring).toString();
    }
    
    /**
     * Returns the lazy list only if something was added to it; otherwise returns ArrayConverter's
     * empty list.
     */
    public static final List collectResults(Lazy pairs) {
        if (pairs.isInitialized()) {
            return (List) pairs.getValue();
        }
        return ArrayConverter.emptyList();
    }
}
