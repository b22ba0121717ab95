package com.landelio.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stored play progress of the MCQ levels, per category.
 */
public class MCQPreferences {

    private static final String PLAY_LEVEL = "play_level_";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName() + ".mcq", Context.MODE_PRIVATE);
    }

    /**
     * The number of levels open in the category: 1 until a level test is finished, as level 1 is
     * open from the start.
     */
    public static int getPlayLevel(Context context, int catId) {
        return getPreferences(context).getInt(PLAY_LEVEL + catId, 1);
    }

    /**
     * Stores the number of open levels. A finished play-level test stores its level plus one,
     * which opens the next level.
     */
    public static void setPlayLevel(Context context, int catId, int level) {
        getPreferences(context).edit().putInt(PLAY_LEVEL + catId, level).apply();
    }
}
