/*
 * Reads and writes one boolean under "allcaps" in the app's private "settings" preferences; false
 * is returned until the font screen's box has set it.
 */
package com.example.asp_win_7.lyricalstatus.ModelClass;

import android.content.Context;
import android.content.SharedPreferences;

/** The all-caps setting of the lyrics, stored by FontStyleActivity's box. */
public class AllCapsChecker {

    private static final String KEY = "allcaps";

    private final SharedPreferences preferences;

    public AllCapsChecker(Context context) {
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public boolean isAllCaps() {
        return preferences.getBoolean(KEY, false);
    }

    public void setAllCaps(boolean allCaps) {
        // apply writes to disk in the background, but isAllCaps returns the new value at once.
        preferences.edit().putBoolean(KEY, allCaps).apply();
    }
}
