/*
 * Builds a network observer for the listener. It falls back to a no-op observer when the
 * connectivity service is missing, the network-state permission is not granted, or constructing
 * ConnectivityObserver throws, so callers never get null.
 */
package app.network;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.util.Log;

import diagnostics.DiagnosticLog;
import diagnostics.LogUtils;

import org.jetbrains.annotations.NotNull;

import compat.SystemServices;

import common.NoOpNetworkObserver;

public final class NetworkObserverFactory {
    @NotNull
    public static NetworkMonitor createNetworkObserver(@NotNull Context context, @NotNull NetworkMonitor.NetworkListener listener, DiagnosticLog diagnosticLog) {
        ConnectivityManager connectivityManager = SystemServices.Lookup.getSystemService(context, ConnectivityManager.class);
        // Any result other than PERMISSION_GRANTED counts as no permission.
        if (connectivityManager == null || SystemServices.checkSelfPermission(context, "android.permission.ACCESS_NETWORK_STATE") != PackageManager.PERMISSION_GRANTED) {
            // The warning is written only when the log's level is WARN or lower; a log at
            // Log.ERROR (6) skips it, since 6 <= 5 is false.
            if (diagnosticLog != null && diagnosticLog.getLevel() <= Log.WARN) {
                diagnosticLog.log("NetworkObserver", Log.WARN, "Unable to register network observer.", null);
            }
            return new NoOpNetworkObserver();
        }
        try {
            return new ConnectivityObserver(connectivityManager, listener);
        } catch (Exception e) {
            // A construction failure is wrapped in a RuntimeException and logged without any level
            // check.
            if (diagnosticLog != null) {
                LogUtils.log(diagnosticLog, "NetworkObserver", new RuntimeException("Failed to register network observer.", e));
            }
            return new NoOpNetworkObserver();
        }
    }
}
