package com.norlevan.utility;

import android.util.Log;

import org.json.JSONObject;

/**
 * Parsing and logging helpers of the apps feature library. Missing keys give false or 0.
 */
public class Utility {

    private static final String TAG = "AppsFeature";

    /**
     * e.g. {"status":true}
     */
    public static Rating parseRatingJsonData(JSONObject ratingJson) {
        Rating rating = new Rating();
        rating.setStatus(ratingJson.optBoolean("status"));
        return rating;
    }

    /**
     * e.g. {"version":5}; the update's other keys are not read.
     */
    public static Version parseUpdateJsonData(JSONObject updateJson) {
        Version version = new Version();
        version.setVersion(updateJson.optInt("version"));
        return version;
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
