/*
 * A static wrapper around one private preferences file, "preferences", which is fetched from
 * GameConfig.context on every call, so that context must be set before any use. The put methods
 * commit synchronously and return the value they wrote. High scores are stored under
 * "_LEVEL_HI-SCORE" followed by 0, 1 or 2.
 */
package app.game;

import android.content.Context;
import android.content.SharedPreferences;

import com.tallevel.doodlejuggle.GameConfig;

public abstract class GamePrefs {
    private static String prefsName = "preferences";
    private static int prefsMode = Context.MODE_PRIVATE;

    public static void resetHighScores() {
        // Each removal runs in its own edit and is applied asynchronously.
        getPrefs().edit().remove("_LEVEL_HI-SCORE" + String.valueOf(0)).apply();
        getPrefs().edit().remove("_LEVEL_HI-SCORE" + String.valueOf(1)).apply();
        getPrefs().edit().remove("_LEVEL_HI-SCORE" + String.valueOf(2)).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPrefs().getBoolean(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return getPrefs().getInt(key, defValue);
    }

    private static SharedPreferences getPrefs() {
        return GameConfig.context.getSharedPreferences(prefsName, prefsMode);
    }

    public static String getString(String key, String defValue) {
        return getPrefs().getString(key, defValue);
    }

    public static boolean putBoolean(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).commit();
        return value;
    }

    public static int putInt(String key, int value) {
        getPrefs().edit().putInt(key, value).commit();
        return value;
    }

    public static String putString(String key, String value) {
        getPrefs().edit().putString(key, value).commit();
        return value;
    }

    /**
     * Missing scores count as 0; for example, scores of 0, 0 and 5 sum to 5, so this returns true.
     */
    public static boolean hasHighScore() {
        // If the sum of all high scores greater than 0, we have an high score
        return getInt("_LEVEL_HI-SCORE" + String.valueOf(0), 0)
                + getInt("_LEVEL_HI-SCORE" + String.valueOf(1), 0)
                + getInt("_LEVEL_HI-SCORE" + String.valueOf(2), 0) > 0;
    }

    public static boolean toggleBoolean(String key, boolean defValue) {
        // Returns the new value: with the key unset and defValue false, it writes true and returns
        // true.
        return putBoolean(key, !getBoolean(key, defValue));
    }
}
