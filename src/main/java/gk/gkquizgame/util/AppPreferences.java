/*
 * Reads and writes the user's settings in the default shared preferences of the context passed in.
 * Every setter uses apply, which updates the in-memory value at once and writes to disk in the
 * background, so a read straight after a write already sees the new value.
 */
package gk.gkquizgame.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The user's settings, in the default shared preferences.
 */
public class AppPreferences {

    private static final String DAY_MODE = "is_day_mode";
    private static final String ZOOM_SIZE = "zoom_size";

    /**
     * A key never stored reads as false.
     */
    public static boolean getBoolean(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * The initial scale of article pages in percent.
     */
    public static int getZoomSize(Context context) {
        // Returns 100 until a size has been saved.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(ZOOM_SIZE, 100);
    }

    public static void setZoomSize(Context context, int zoomSize) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(ZOOM_SIZE, zoomSize).apply();
    }

    /**
     * Defaults to true, so a fresh install starts in day mode.
     */
    public static boolean isDayMode(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(DAY_MODE, true);
    }

    public static void setDayMode(Context context, boolean dayMode) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(DAY_MODE, dayMode).apply();
    }
}
