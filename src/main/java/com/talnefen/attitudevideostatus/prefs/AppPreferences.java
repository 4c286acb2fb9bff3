package com.talnefen.attitudevideostatus.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and login state, kept in SharedPreferences as strings.
 */
public class AppPreferences {

    private final SharedPreferences preferences;

    public AppPreferences(Context context) {
        // Every instance opens the same file by name, so values written through one are read
        // through any other.
        preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    /** Returns the stored string, or "" when there is none. */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background, but a read made straight afterwards in the same
        // process already sees the new value.
        preferences.edit().putString(key, value).apply();
    }
}
