package mobi.broil.library.utils;

import android.util.Log;

/**
 * Log output of the app.
 */
public class Logger {

    private static final String TAG = "broil";

    public static void v(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }
}
