package com.evlalor.forwatsapp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the last page shown and the floating icon flag in the app's shared preferences, so both
 * survive a restart. initialize must be called before getInstance.
 */
public class Preferences {
    private static final String PREFS_NAME = "smile_preferences";
    private static final String KEY_LAST_PAGE = "last_page";
    private static final String KEY_SHOW_SHORTCUT = "show_shortcut";
    /**
     * Null until initialize runs; getInstance then returns null rather than failing.
     */
    private static Preferences INSTANCE;
    private SharedPreferences mPreferences;

    public static void initialize(Context context) {
        INSTANCE = new Preferences(context);
    }

    public static Preferences getInstance() {
        return INSTANCE;
    }

    private Preferences(Context context) {
        this.mPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public int getLastPage() {
        // 0 when nothing is stored yet.
        return this.mPreferences.getInt(KEY_LAST_PAGE, 0);
    }

    public void setLastPage(int page) {
        // apply writes to disk in the background; a read right after already sees the new value.
        this.mPreferences.edit().putInt(KEY_LAST_PAGE, page).apply();
    }

    public boolean isShowShortcut() {
        return this.mPreferences.getBoolean(KEY_SHOW_SHORTCUT, false);
    }

    public void setShowShortcut(boolean showShortcut) {
        this.mPreferences.edit().putBoolean(KEY_SHOW_SHORTCUT, showShortcut).apply();
    }
}
