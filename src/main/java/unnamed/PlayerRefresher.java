/*
 * Singleton that calls refresh on the player held by PlayerHolder.
 */
package unnamed;

public final class PlayerRefresher {

    public static final PlayerRefresher INSTANCE = new PlayerRefresher();

    public final void refreshPlayer() {
        PlayerHolder.INSTANCE.getPlayer().refresh();
    }
}
