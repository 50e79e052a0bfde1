package com.li.game.bird.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The game's saved values (stamina, refill time, best score) in shared preferences. setContext
 * must be called before any get or set.
 */
public class ShareFileUtils {
    private static final String FILE_NAME = "bird_game";
    /**
     * Null until setContext is called; any get or set before that throws NullPointerException.
     */
    private static Context context;

    public static void setContext(Context ctx) {
        context = ctx;
    }

    private static SharedPreferences getPreferences() {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    public static void setInt(String key, int value) {
        // commit writes synchronously on the calling thread, so the value is stored when this
        // returns.
        getPreferences().edit().putInt(key, value).commit();
    }

    public static long getLong(String key, long defValue) {
        return getPreferences().getLong(key, defValue);
    }

    public static void setLong(String key, long value) {
        getPreferences().edit().putLong(key, value).commit();
    }
}
