/*
 * Reads and writes strings in the app's default SharedPreferences. Writes use apply(), which
 * changes the in-memory values at once and saves to disk in the background.
 */
package mobi.broil.library.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Strings in the default SharedPreferences.
 */
public class PreUtils {

    public static void putStringToDefault(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static String getStringFromDefault(Context context, String key, String defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
    }
}
