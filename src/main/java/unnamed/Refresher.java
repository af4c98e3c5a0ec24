/*
 * Shared entry point that forwards refresh to the PlayerHolder singleton.
 */
package unnamed;

public final class Refresher {
    public static final Refresher INSTANCE = new Refresher();

    public final void refresh() {
        PlayerHolder.getInstance().refresh();
    }
}
