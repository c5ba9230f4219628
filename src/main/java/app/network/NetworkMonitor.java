package app.network;

/** Watches whether the device is online. */
public interface NetworkMonitor {
    interface NetworkListener {
        void onConnectivityChange(boolean isOnline);
    }
}
