/*
 * A ConfigProvider with no members of its own, reached through one shared static instance.
 */
package unnamed;

public final class SharedInstance implements ConfigProvider {
    public static final SharedInstance instance = new SharedInstance();
}
