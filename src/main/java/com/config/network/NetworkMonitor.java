package com.config.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Watches connectivity and Wi-Fi state broadcasts and reports both states to the listeners, each
 * kept under the key it registered with.
 */
public class NetworkMonitor {

    private final Context context;
    private final HashMap<Integer, ConnectivityListener> listeners = new HashMap<>();

    public NetworkMonitor(Context context) {
        this.context = context.getApplicationContext();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                notifyListeners();
            }
        };
        // From Android 13 a registered receiver must say whether other apps may reach it; system
        // broadcasts still arrive when it is not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.context.registerReceiver(receiver, filter);
        }
    }

    /**
     * A listener set again under the same key replaces the old one. The current state is reported
     * at once.
     */
    public void setConnectivityListener(int key, ConnectivityListener listener) {
        listeners.put(key, listener);
        listener.onNetworkStateChanged(isInternetAvailable(), isWifiEnabled());
    }

    public void removeConnectivityListener(int key) {
        listeners.remove(key);
    }

    private void notifyListeners() {
        boolean isInternetAvailable = isInternetAvailable();
        boolean isWifiEnabled = isWifiEnabled();
        // A copy, because a listener may remove itself while it is told.
        for (ConnectivityListener listener : new ArrayList<>(listeners.values())) {
            listener.onNetworkStateChanged(isInternetAvailable, isWifiEnabled);
        }
    }

    private boolean isInternetAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager != null ? manager.getActiveNetworkInfo() : null;
        return networkInfo != null && networkInfo.isConnected();
    }

    private boolean isWifiEnabled() {
        WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return manager != null && manager.isWifiEnabled();
    }
}
