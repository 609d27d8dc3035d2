/*
 * Reads and writes small values in one private preferences file, opened again on every call.
 * Writes use apply, so they show in memory at once and reach disk in the background. getString
 * does not touch that file; it looks up a string resource by name.
 */
package com.valtato.khdawd.core.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values kept on the device in one SharedPreferences file.
 */
public class StringResUtils {
    private static final String NAME = "khdawd_prefs";

    private static SharedPreferences prefs(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean contains(Context context, String key) {
        return prefs(context).contains(key);
    }

    public static void put(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static void put(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void put(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        // A missing key reads false, and getInt gives 0 the same way, so a stored default and an
        // absent key look alike; contains tells them apart.
        return prefs(context).getBoolean(key, false);
    }

    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    /**
     * The app's string resource of that name, or "" when there is none.
     */
    public static String getString(Context context, String key) {
        // getIdentifier searches this app's package at run time and returns 0 when no string
        // resource has that name.
        int resId = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return resId == 0 ? "" : context.getString(resId);
    }
}
