/*
 * Item with a readable and writable name plus a settable display name.
 */
package unnamed;

public interface NamedItem {
    String getName();
    void setName(String value);
    void setDisplayName(String value);
}
