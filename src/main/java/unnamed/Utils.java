/*
 * Abstract holder of a static init method whose body is empty.
 */
package unnamed;

public abstract class Utils {

    public static void init() {
    }
}
