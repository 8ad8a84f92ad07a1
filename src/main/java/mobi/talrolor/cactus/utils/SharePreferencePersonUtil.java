/*
 * Stores the logged-in user in a private SharedPreferences file, with single values under their
 * own keys plus the whole UserInfo as Gson JSON. The avatar and signature setters update both the
 * single key and the JSON copy in one edit, so the two stay in step.
 */
package mobi.talrolor.cactus.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import mobi.talrolor.cactus.entitys.UserInfoReturn;

/**
 * 登录用户的本地信息：id、登录手机号、密码、头像、签名，以及整个用户信息（JSON）。
 */
public class SharePreferencePersonUtil {

    private static final String NAME = "cactus_person";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_LOGIN_NAME = "login_name";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_AVATAR = "avatar";
    private static final String KEY_SIGNATURE = "signature";
    private static final String KEY_USER_INFO = "user_info";

    private final SharedPreferences sp;
    private final Gson gson = new Gson();

    public SharePreferencePersonUtil(Context context) {
        sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Each string getter returns an empty string, not null, when nothing is saved.
     */
    public String getPersonUserId() {
        return sp.getString(KEY_USER_ID, "");
    }

    public String getPersonLoginName() {
        return sp.getString(KEY_LOGIN_NAME, "");
    }

    public String getPersonPassword() {
        return sp.getString(KEY_PASSWORD, "");
    }

    public void setPersonPassword(String password) {
        sp.edit().putString(KEY_PASSWORD, password).apply();
    }

    public String getPersonUserAvatar() {
        return sp.getString(KEY_AVATAR, "");
    }

    public void setPersonUserAvatar(String avatar) {
        UserInfoReturn.UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            userInfo.setAvatar(avatar);
        }
        // If no user is saved, toJson(null) writes "null", which getUserInfo reads back as null.
        sp.edit().putString(KEY_AVATAR, avatar).putString(KEY_USER_INFO, gson.toJson(userInfo)).apply();
    }

    public void setPersonSignature(String signature) {
        UserInfoReturn.UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            // The signature is kept in the user's user_state field.
            userInfo.setUser_state(signature);
        }
        sp.edit().putString(KEY_SIGNATURE, signature).putString(KEY_USER_INFO, gson.toJson(userInfo)).apply();
    }

    /**
     * 保存登录用户；用户信息里没有密码时（如用户详情接口）保留已存的密码
     */
    public void setUserInfo(UserInfoReturn.UserInfo userInfo) {
        // All keys are written through one editor and applied together. apply() updates memory at
        // once and writes to disk in the background.
        SharedPreferences.Editor editor = sp.edit()
                .putString(KEY_USER_ID, userInfo.getUser_id())
                .putString(KEY_LOGIN_NAME, userInfo.getPhone())
                .putString(KEY_AVATAR, userInfo.getAvatar())
                .putString(KEY_SIGNATURE, userInfo.getUser_state())
                .putString(KEY_USER_INFO, gson.toJson(userInfo));
        if (userInfo.getPassword() != null) {
            editor.putString(KEY_PASSWORD, userInfo.getPassword());
        }
        editor.apply();
    }

    /**
     * 已保存的登录用户，没有则为 null
     */
    public UserInfoReturn.UserInfo getUserInfo() {
        // Gson returns null for a null string, so a missing key gives null rather than an
        // exception.
        return gson.fromJson(sp.getString(KEY_USER_INFO, null), UserInfoReturn.UserInfo.class);
    }
}
