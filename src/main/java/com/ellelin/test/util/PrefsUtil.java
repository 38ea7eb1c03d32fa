package com.ellelin.test.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings in one SharedPreferences file. Values are read and written by the type of
 * the value (Boolean, Integer, Long, Float, otherwise text).
 */
public class PrefsUtil {

    private static final String PREFS_NAME = "settings";
    private static PrefsUtil instance;
    private final SharedPreferences prefs;

    private PrefsUtil(Context context) {
        // The application context, so the singleton holds no Activity.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized PrefsUtil getInstance(Context context) {
        // The first caller's context is used; later contexts are ignored.
        if (instance == null) {
            instance = new PrefsUtil(context);
        }
        return instance;
    }

    /**
     * @return the stored value, read as the default's type; the default when the key is unset
     */
    public Object get(String key, Object defaultValue) {
        // The default's type must match the stored type, or the SharedPreferences getter throws
        // ClassCastException.
        if (defaultValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return prefs.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return prefs.getFloat(key, (Float) defaultValue);
        }
        // Other defaults, such as Double, are read as text, so the result is a String.
        return prefs.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    /**
     * Stores the value under its own type; null removes the key.
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Values of any other type, such as Double, are stored as their toString text.
            editor.putString(key, value.toString());
        }
        // apply writes to disk later; reads through this object see the value at once.
        editor.apply();
    }
}
