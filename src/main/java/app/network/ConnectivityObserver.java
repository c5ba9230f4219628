package app.network;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

/** Tells the listener whenever a network with internet access comes or goes, and whether one is left. */
public final class ConnectivityObserver implements NetworkMonitor {
    private final ConnectivityManager manager;
    private final NetworkListener listener;
    private final ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            changed(network, true);
        }

        @Override
        public void onLost(Network network) {
            changed(network, false);
        }
    };

    public ConnectivityObserver(ConnectivityManager manager, NetworkListener listener) {
        this.manager = manager;
        this.listener = listener;
        NetworkRequest request = new NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build();
        manager.registerNetworkCallback(request, callback);
    }

    /** The changed network counts as it now is (it may still be listed after it is lost). */
    private void changed(Network changed, boolean available) {
        boolean online = available;
        for (Network network : manager.getAllNetworks()) {
            if (!network.equals(changed) && hasInternet(network)) online = true;
        }
        listener.onConnectivityChange(online);
    }

    private boolean hasInternet(Network network) {
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(network);
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }
}
