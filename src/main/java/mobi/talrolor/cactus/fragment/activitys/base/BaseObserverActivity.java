/*
 * Registers the activity with the NotifyCenterHelper singleton in onCreate and removes it in
 * onDestroy before the base teardown runs. Every notification that reaches the activity passes
 * through onNotify, which filters it by event type before calling onChange.
 */
package mobi.talrolor.cactus.fragment.activitys.base;

import android.os.Bundle;

import java.util.Arrays;

import mobi.talrolor.cactus.model.event.NotifyCenterHelper;
import mobi.broil.library.event.NotifyInfo;

/**
 * 接收 NotifyCenterHelper 事件的页面：视图绑定后注册，销毁时注销。
 */
public abstract class BaseObserverActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate, so whatever the base sets up there is ready before the
        // first event arrives.
        NotifyCenterHelper.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistered first; without this the singleton would keep a reference to the destroyed
        // activity and keep calling it.
        NotifyCenterHelper.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * 由 NotifyCenterHelper 调用：事件在 getObserverEventType() 中时交给 onChange
     */
    public void onNotify(NotifyInfo notifyInfo) {
        // The types are fetched and wrapped on every notification, and an event whose type matches
        // none of them is dropped.
        if (Arrays.asList(getObserverEventType()).contains(notifyInfo.getEventType())) {
            onChange(notifyInfo);
        }
    }

    /**
     * 要接收的事件
     */
    protected abstract String[] getObserverEventType();

    protected abstract void onChange(NotifyInfo notifyInfo);
}
