package app.network;

/** Watches whether the device is online. */
public interface NetworkMonitor {
    boolean isOnline();

    /** Stops watching. */
    void shutdown();

    interface NetworkListener {
        void onConnectivityChange(boolean isOnline);
    }
}
