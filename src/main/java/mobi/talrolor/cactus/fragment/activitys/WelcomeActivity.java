/*
 * Shows the splash screen and decides where to go when two independent steps are both done: a 2500
 * ms timer, and a version check that counts as done at once when the device is offline. Each
 * finished step calls loginStep(), which counts under a lock; the second call runs loginSuccess().
 * loginSuccess() opens SplashActivity the first time a newer version code launches, and
 * MainActivity otherwise, then closes this screen. If the server asks for an update, a pop-up
 * holds back the version step until the user cancels it, and Back is ignored while the pop-up is
 * open.
 */
package mobi.talrolor.cactus.fragment.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import mobi.talrolor.cactus.R;
import mobi.talrolor.cactus.app.Api;
import mobi.talrolor.cactus.entitys.CheckVersionReturn;
import mobi.talrolor.cactus.fragment.MainActivity;
import mobi.talrolor.cactus.fragment.activitys.base.BaseActivity;
import mobi.talrolor.cactus.utils.SharePreferenceUtil;
import mobi.talrolor.cactus.widget.custompopwin.CheckVersionPopwin;
import mobi.broil.library.http.NetCenter;
import mobi.broil.library.http.callback.VolleyListener;
import mobi.broil.library.utils.CommonUtil;
import mobi.broil.library.utils.NetUtil;
import mobi.broil.library.utils.StringUtil;

/**
 * 闪屏欢迎页面
 */
public class WelcomeActivity extends BaseActivity {

    //定义闪屏过渡时间，
    private static final int TIME_OUT = 2500;
    /**
     * Kept as a field so the click listener can dismiss this pop-up or start the APK download
     * through it.
     */
    private CheckVersionPopwin versionPopwin;


    //定义登录步骤：版本校验与登录计时各完成一步，第二步完成后进入登录成功
    private int loginStep = 0;

    //步骤锁,防止重复登录
    private byte[] lock = new byte[]{};

    private int newVersionCode = 0;
    /**
     * Set to true while the update pop-up is open and cleared on cancel; onKeyDown reads it to
     * block Back.
     */
    private boolean isShowCheckVersionPopwin = false;

    // 闪屏计时，离开页面时移除
    private Handler handler = new Handler();

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_welcome_layout);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Reset before the timer and the version check start, so both count from zero.
        loginStep = 0;
        //开始进行登录超时计时
        startLoginTimer();
        // With no network the version check is skipped and counted as done right away, so only the
        // timer is left.
        if (NetUtil.isNetworkConnected(getApplicationContext())) {
            checkVersion();//先进行版本校验
        } else {
            loginStep();
        }
    }


    /**
     * 校验版本信息
     */
    private void checkVersion() {
        loginStep = 0;
        Map<String, String> param = new HashMap<>();
        param.put("AppType", "apk");
        param.put("CurrentVersion", "" + CommonUtil.getAppVersionCode(context));
        NetCenter.sendVolleyRequest(Api.Common.UPDATE, param, new VolleyListener(CheckVersionReturn.class, new VolleyListener.VolleyJsonCallBack() {
            @Override
            public void onResponse(Object object) {
                CheckVersionReturn checkVersionReturn = (CheckVersionReturn) object;
                newVersionCode = StringUtil.toInt(checkVersionReturn.getData().getLatestVersion());
                int isNeedUpdate = checkVersionReturn.getData().getIsUpdateNeeded();
                // A value of 0 completes the version step. Any other value shows the pop-up, and
                // the step stays open until the user cancels.
                if (isNeedUpdate == 0) {
                    loginStep();
                } else {
                    showCheckVersionPopwin(checkVersionReturn);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // A failed request still counts as a finished step, so the splash moves on when
                // the timer ends.
                loginStep();
            }
        }));
    }


    private void showCheckVersionPopwin(CheckVersionReturn checkVersionReturn) {
        versionPopwin = new CheckVersionPopwin(this, checkVersionReturn, false);
        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.checkversion_cancel://稍后升级。
                        versionPopwin.dismiss();
                        isShowCheckVersionPopwin = false;
                        // Cancel completes the version step after a delay, unless the clicked view
                        // carries the tag "success". In that case no step is counted here.
                        if (!(v.getTag() != null && v.getTag().equals("success"))) {
                            checkVersionCancel2Login();
                        }
                        break;
                    case R.id.checkversion_sure://立即升级（下载）
                        checkVersionSure();
                        break;
                    default:
                        break;
                }
            }
        };
        versionPopwin.setOnClickListener(clickListener);
        versionPopwin.showAtLocation((View) findViewById(R.id.welcome_rootview), Gravity.CENTER, 0, 0);
        isShowCheckVersionPopwin = true;
    }


    private void checkVersionSure() {
        versionPopwin.startDownloadAPK();
    }

    private void checkVersionCancel2Login() {
        // The step is counted 1000 ms after cancel, through the same handler that onDestroy
        // clears.
        handler.postDelayed(new Runnable() {
            public void run() {
                loginStep();
            }
        }, 1000);
    }

    public void loginStep() {
        // Both steps can call this method, so it runs under the lock. For example, the timer fires
        // first and moves loginStep from 0 to 1; the version response comes later, finds 1, and
        // calls loginSuccess().
        synchronized (lock) {
            if (loginStep != 1) {
                loginStep = 1;
            } else {
                loginSuccess();
            }
        }
    }


    private void startLoginTimer() {
        // This timer supplies one of the two steps, so the splash shows for at least TIME_OUT ms.
        handler.postDelayed(new Runnable() {
            public void run() {
                loginStep();
            }
        }, TIME_OUT);
    }


    private void loginSuccess() {


        // Example: stored code 3 and installed code 4 save 4 and open SplashActivity. On the next
        // launch 4 < 4 is false, so MainActivity opens.
        if (SharePreferenceUtil.getVersionCodeLogin(getApplicationContext()) < CommonUtil.getAppVersionCode(getApplicationContext())) {
            SharePreferenceUtil.setVersionCodeLogin(getApplicationContext(), CommonUtil.getAppVersionCode(getApplicationContext()));
            SplashActivity.jumpSplashActivity(context, true);
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        // Closing here keeps Back from returning to the splash.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Drops any pending timer or cancel runnables, so loginStep() does not run after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && isShowCheckVersionPopwin) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
