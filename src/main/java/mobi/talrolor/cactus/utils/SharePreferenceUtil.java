/*
 * Reads and writes three login settings in one private preferences file. The two flags default to
 * false and the int defaults to 0 when nothing has been saved. Every getter and setter opens the
 * same file by name, so a getter returns whatever its matching setter last wrote.
 */
package mobi.talrolor.cactus.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置：记住密码、自动登录、上次登录时的版本号。
 */
public class SharePreferenceUtil {

    private static final String NAME = "cactus_settings";
    private static final String KEY_REMEMBER_PASSWORD = "remember_password";
    private static final String KEY_AUTO_LOGIN = "auto_login";
    private static final String KEY_VERSION_CODE_LOGIN = "version_code_login";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getRememberPassword(Context context) {
        return getPreferences(context).getBoolean(KEY_REMEMBER_PASSWORD, false);
    }

    public static void setRememberPassword(Context context, boolean remember) {
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // getter called right after already sees the new value.
        getPreferences(context).edit().putBoolean(KEY_REMEMBER_PASSWORD, remember).apply();
    }

    public static boolean getAutoLogin(Context context) {
        return getPreferences(context).getBoolean(KEY_AUTO_LOGIN, false);
    }

    public static void setAutoLogin(Context context, boolean autoLogin) {
        getPreferences(context).edit().putBoolean(KEY_AUTO_LOGIN, autoLogin).apply();
    }

    public static int getVersionCodeLogin(Context context) {
        // Returns 0 until setVersionCodeLogin has been called at least once.
        return getPreferences(context).getInt(KEY_VERSION_CODE_LOGIN, 0);
    }

    public static void setVersionCodeLogin(Context context, int versionCode) {
        getPreferences(context).edit().putInt(KEY_VERSION_CODE_LOGIN, versionCode).apply();
    }
}
