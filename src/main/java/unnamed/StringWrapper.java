/*
 * ContentType subtype that carries one string value, fixed at construction.
 */
package unnamed;

public final class StringWrapper extends ResponseBody.ContentType {
    public final String value;

    public StringWrapper(String value) {
        this.value = value;
    }
}
