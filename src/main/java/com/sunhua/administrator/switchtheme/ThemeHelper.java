package com.sunhua.administrator.switchtheme;

import android.content.Context;
import android.preference.PreferenceManager;

// The chosen theme (1 red, 2 green, 3 blue), kept in the default preferences.
public class ThemeHelper {
    private static final String KEY_THEME = "theme";

    public static int getTheme(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY_THEME, 1);
    }

    public static void setTheme(Context context, int theme) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(KEY_THEME, theme).apply();
    }
}
