/*
 * Two-way parser contract: parseToString produces a string, and parseValue reads an object back.
 */
package unnamed;

public interface ResponseParser extends ParserBase {
    String parseToString(ContentSaver contentSaver, Object obj);

    Object parseValue(ResponseSource responseSource, String str);
}
