package com.config.statistics;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Persists the latest stats model as JSON, so the next stats screen can go on from it.
 */
public class LastStats {

    private static final String LAST_STATS = "last_stats";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName() + ".stats", Context.MODE_PRIVATE);
    }

    public static void setLastStats(Context context, StatisticsModel statisticsModel) {
        getPreferences(context).edit().putString(LAST_STATS, StatsJsonCreator.toJson(statisticsModel)).apply();
    }

    /**
     * Never null: with nothing saved an empty model comes back.
     */
    public static StatisticsModel getLastStats(Context context) {
        String json = getPreferences(context).getString(LAST_STATS, null);
        return json != null ? StatsJsonCreator.fromJson(json) : new StatisticsModel();
    }

    public static void clear(Context context) {
        getPreferences(context).edit().remove(LAST_STATS).apply();
    }
}
