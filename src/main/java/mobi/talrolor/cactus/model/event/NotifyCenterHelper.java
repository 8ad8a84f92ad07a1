/*
 * Process-wide event hub. Activities register themselves, and each notify method packs its event
 * into a NotifyInfo with a Bundle and passes it to every registered observer in registration
 * order.
 */
package mobi.talrolor.cactus.model.event;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import mobi.talrolor.cactus.fragment.activitys.base.BaseObserverActivity;
import mobi.broil.library.event.NotifyInfo;

/**
 * 应用内事件中心：把事件发给已注册、且 getObserverEventType() 含该事件的 BaseObserverActivity。
 */
public class NotifyCenterHelper {

    /** 注册或重置密码成功，bundle 中 "mobile" 为手机号 **/
    public static final String REGISTER_SUCCESS = "zgn.xrq.register";
    /** 登录状态变化 **/
    public static final String LOGIN_CHANGE = "zgn.xrq.login";
    /** 头像更新 **/
    public static final String AVATAR_REFRESH = "zgn.xrq.avatar";
    /** 个人资料更新 **/
    public static final String PROFILE_CHANGE = "zgn.xrq.profile";
    /** 人脉（联系人）变化 **/
    public static final String MOMENTS_CHANGE = "zgn.xrq.moments";

    /**
     * Created eagerly when the class loads.
     */
    private static NotifyCenterHelper instance = new NotifyCenterHelper();

    /**
     * Observers are held strongly until unregister, so each activity must unregister to be
     * released.
     */
    private final List<BaseObserverActivity> observers = new ArrayList<>();

    public static NotifyCenterHelper getInstance() {
        return instance;
    }

    /**
     * There is no duplicate check: registering twice delivers each event twice, and one unregister
     * removes only one entry.
     */
    public void register(BaseObserverActivity observer) {
        observers.add(observer);
    }

    public void unregister(BaseObserverActivity observer) {
        observers.remove(observer);
    }

    public void notifyRegisterSuccess(String mobile) {
        Bundle bundle = new Bundle();
        bundle.putString("mobile", mobile);
        post(REGISTER_SUCCESS, bundle);
    }

    public void notifyLoginChange() {
        post(LOGIN_CHANGE, new Bundle());
    }

    public void notifyAvatarRefresh() {
        post(AVATAR_REFRESH, new Bundle());
    }

    public void notifyProfileChange() {
        post(PROFILE_CHANGE, new Bundle());
    }

    public void notifyMomentsChange() {
        post(MOMENTS_CHANGE, new Bundle());
    }

    private void post(String eventType, Bundle bundle) {
        NotifyInfo notifyInfo = new NotifyInfo(eventType, bundle);
        // Iterates a copy so an observer may register or unregister inside onNotify without a
        // ConcurrentModificationException.
        for (BaseObserverActivity observer : new ArrayList<>(observers)) {
            observer.onNotify(notifyInfo);
        }
    }
}
