package com.config.network;

/**
 * Told the internet and Wi-Fi state when it registers with the NetworkMonitor and on each change.
 */
public interface ConnectivityListener {
    void onNetworkStateChanged(boolean isInternetAvailable, boolean isWifiEnabled);
}
