package com.config.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the config library, kept in its own preference file.
 */
public class ConfigPreferences {

    private static final String IS_ENABLE_STATISTICS = "is_enable_statistics";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName() + ".config", Context.MODE_PRIVATE);
    }

    /**
     * Statistics are enabled until set otherwise.
     */
    public static boolean isEnableStatistics(Context context) {
        return getPreferences(context).getBoolean(IS_ENABLE_STATISTICS, true);
    }
}
