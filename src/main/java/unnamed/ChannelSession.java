/*
 * Pairs a fixed, non-null DataChannel with replaceable ChannelSettings that start as
 * ChannelSettings.Companion's default.
 */
package unnamed;

public final class ChannelSession {

    public final DataChannel channel;
    public ChannelSettings settings;

    public ChannelSession(DataChannel dataChannel) {
        Checks.checkParameter(dataChannel, "channel");
        this.channel = dataChannel;
        this.settings = ChannelSettings.Companion.getDefault();
    }
}
