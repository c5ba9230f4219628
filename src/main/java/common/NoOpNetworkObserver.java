package common;

import app.network.NetworkMonitor;

/** Used when connectivity cannot be watched: watches nothing. */
public final class NoOpNetworkObserver implements NetworkMonitor {
}
