/*
 * Wraps one private SharedPreferences file with typed getters and setters that each take a
 * context. setBoolean alone writes through the context stored by init.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The values that the settings screen and the lock screen share, in one preference file of
 * their own. A key never written reads as "0", false or 0.
 */
public class PreferenceUtil {
    private static final String FILE = "lockscreen_values";
    private static Context mContext;

    /** Keeps the context through which setBoolean writes. */
    public static void init(Context context) {
        // The application context is stored rather than the caller's, so an activity passed in is
        // not held by the static field.
        mContext = context.getApplicationContext();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        // Callers compare results against text such as "Yes", so the "0" default means an unset
        // key never matches.
        return prefs(context).getString(key, "0");
    }

    public static String getValue(Context context, String key) {
        return getString(context, key);
    }

    public static void putString(Context context, String key, String value) {
        // commit writes synchronously, so a value put here can be read as soon as the call
        // returns.
        prefs(context).edit().putString(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    /**
     * mContext stays null until init runs, so init has to come before any setBoolean call.
     */
    public static void setBoolean(String key, boolean value) {
        putBoolean(mContext, key, value);
    }

    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }
}
