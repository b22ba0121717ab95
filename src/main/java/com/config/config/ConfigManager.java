package com.config.config;

import android.content.Context;

import com.config.network.NetworkMonitor;

/**
 * App-wide config holder: the security code, the network monitor and the latest app level stats.
 * Created once by getInstance(Context, String); getInstance() returns null until then.
 */
public class ConfigManager {

    private static ConfigManager instance;

    private final String securityCode;
    private final NetworkMonitor networkMonitor;
    private String appLevelStats;

    private ConfigManager(Context context, String securityCode) {
        this.securityCode = securityCode;
        networkMonitor = new NetworkMonitor(context);
    }

    /**
     * Later calls return the first instance; their code is not used.
     */
    public static ConfigManager getInstance(Context context, String securityCode) {
        if (instance == null) {
            instance = new ConfigManager(context.getApplicationContext(), securityCode);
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
     * The stats as the stats activities pass them: encoded JSON, "Empty" or "Statistics Disabled".
     */
    public void setAppLevelStats(String appLevelStats) {
        this.appLevelStats = appLevelStats;
    }

    public String getAppLevelStats() {
        return appLevelStats;
    }
}
