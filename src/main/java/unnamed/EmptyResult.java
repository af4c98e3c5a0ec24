/*
 * ResultState singleton without data; its shared instance is created once at class load.
 */
package unnamed;

public final class EmptyResult implements ResultState {
    public static final EmptyResult instance;

    static {
        instance = new EmptyResult();
    }
}
