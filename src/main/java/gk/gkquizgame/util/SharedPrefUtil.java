/*
 * Wraps the application's private "user_profile" preferences, fetched anew on each call; a missing
 * string reads as an empty string and a missing int as 0. Writes use apply.
 */
package gk.gkquizgame.util;

import android.content.Context;
import android.content.SharedPreferences;

import gk.gkquizgame.AppApplication;

/**
 * The signed-in user's profile values, kept in the app's private preferences.
 */
public class SharedPrefUtil {

    private static SharedPreferences getPreferences() {
        return AppApplication.getInstance().getSharedPreferences("user_profile", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return getPreferences().getString(key, "");
    }

    public static void setString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public static int getInt(String key) {
        return getPreferences().getInt(key, 0);
    }
}
