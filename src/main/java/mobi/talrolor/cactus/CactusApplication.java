/*
 * Sets up shared services once per process in onCreate, and publishes the instance in a static
 * field for code without a Context. The image loader gets its default configuration, and the
 * request queue and contact DAO receive this Application as their context. Login info is held in
 * memory and rebuilt lazily from saved preferences.
 */
package mobi.talrolor.cactus;

import android.app.Application;

import com.easemob.chat.EMChatManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import mobi.talrolor.cactus.dao.CustomUserDao;
import mobi.talrolor.cactus.entitys.LoginInfoReturn;
import mobi.talrolor.cactus.entitys.UserInfoReturn;
import mobi.talrolor.cactus.utils.SharePreferencePersonUtil;
import mobi.broil.library.http.RequestManager;

/**
 * 应用入口：图片加载、网络队列、聊天与联系人存储的初始化，以及当前登录信息。
 */
public class CactusApplication extends Application {

    /**
     * Assigned in onCreate, so getInstance returns null before the Application is created.
     */
    private static CactusApplication instance;

    private LoginInfoReturn.LoginInfo loginInfo;

    public static CactusApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        RequestManager.getInstance().init(this);
        EMChatManager.getInstance();
        // CustomUserDao.getInstance returns null until this runs.
        CustomUserDao.init(this);
    }

    /**
     * 当前登录信息；重启后由本地保存的登录用户恢复，未登录为 null
     */
    public LoginInfoReturn.LoginInfo getLoginInfo() {
        // A rebuilt LoginInfo carries only the saved user info; its other fields stay at their
        // defaults. The result is cached after the first successful restore, and the restore is
        // retried on each call while nothing is saved.
        if (loginInfo == null) {
            UserInfoReturn.UserInfo userInfo = new SharePreferencePersonUtil(this).getUserInfo();
            if (userInfo != null) {
                loginInfo = new LoginInfoReturn.LoginInfo();
                loginInfo.setUser_info(userInfo);
            }
        }
        return loginInfo;
    }

    /**
     * Passing null clears the cache, so the next getLoginInfo restores from preferences again if a
     * user is saved.
     */
    public void setLoginInfo(LoginInfoReturn.LoginInfo loginInfo) {
        this.loginInfo = loginInfo;
    }

    public UserInfoReturn.UserInfo getLoginUserInfo() {
        LoginInfoReturn.LoginInfo info = getLoginInfo();
        return info == null ? null : info.getUser_info();
    }
}
