/*
 * Static entry point that passes a mode value to the seek call of the shared player holder
 * instance.
 */
package unnamed;

public final class PlayerCommands {
    public static final PlayerCommands instance = new PlayerCommands();

    public static final void setPlaybackMode(int mode) {
        PlayerHolder.getInstance().seek(mode);
    }
}
