/*
 * Pairs a string key with any value; both fields are public and mutable, and the getters return
 * their current contents.
 */
package unnamed;

public class KeyValuePair {
    public String key;
    public Object value;

    public KeyValuePair(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }
}
