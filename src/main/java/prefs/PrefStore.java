/*
 * Wraps the SDK's private SharedPreferences file: string get, put and remove, plus the last
 * foreground time stored as a long.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's own preferences. */
public final class PrefStore {
    private static final String LAST_FOREGROUND_TIME = "adrop_last_foreground_time";
    private final SharedPreferences prefs;

    public PrefStore(Context context) {
        // Each instance opens the same named file, so separate PrefStore objects read and write
        // the same values.
        this.prefs = context.getSharedPreferences("io.adrop.ads", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        // apply writes asynchronously, while the in-memory value is visible to the next read at
        // once.
        prefs.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    public long lastForegroundTime() {
        // Returns 0 when no time was ever saved.
        return prefs.getLong(LAST_FOREGROUND_TIME, 0L);
    }

    public void saveLastForegroundTime(long time) {
        prefs.edit().putLong(LAST_FOREGROUND_TIME, time).apply();
    }
}
