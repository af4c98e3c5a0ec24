/*
 * NetworkMonitor that always reports a connection and whose shutdown does nothing.
 */
package unnamed;

public final class NoOpShutdownable implements NetworkMonitor {
    @Override // unnamed.NetworkMonitor
    public boolean isConnected() {
        return true;
    }

    @Override // unnamed.NetworkMonitor
    public void shutdown() {
    }
}
