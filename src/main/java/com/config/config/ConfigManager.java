package com.config.config;

import android.content.Context;

import com.config.network.NetworkMonitor;

/**
 * App-wide config holder: the network monitor and the latest app level stats. Created once by
 * getInstance(Context, String); getInstance() returns null until then.
 */
public class ConfigManager {

    private static ConfigManager instance;

    private final NetworkMonitor networkMonitor;
    private String appLevelStats;

    private ConfigManager(Context context) {
        networkMonitor = new NetworkMonitor(context);
    }

    /**
     * Later calls return the first instance. The security code is not kept: the app's clients send
     * it themselves (RetrofitGenerator).
     */
    public static ConfigManager getInstance(Context context, String securityCode) {
        if (instance == null) {
            instance = new ConfigManager(context.getApplicationContext());
        }
        return instance;
    }

    public static ConfigManager getInstance() {
        return instance;
    }

    public NetworkMonitor getNetworkMonitor() {
        return networkMonitor;
    }

    /**
     * The stats as the stats activities pass them: the encoded JSON, or "Empty" with no levels.
     */
    public void setAppLevelStats(String appLevelStats) {
        this.appLevelStats = appLevelStats;
    }
}
