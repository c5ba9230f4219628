package common;

import app.network.NetworkMonitor;

/** Used when connectivity cannot be watched: always online, nothing to stop. */
public final class NoOpNetworkObserver implements NetworkMonitor {
    @Override
    public boolean isOnline() {
        return true;
    }

    @Override
    public void shutdown() {
    }
}
