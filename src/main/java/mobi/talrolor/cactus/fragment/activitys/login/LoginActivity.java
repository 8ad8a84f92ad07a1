/*
 * Handles the login form. Saved credentials fill the form, the input is checked, and a login
 * request goes to the server. A successful login then signs in to the chat service with the
 * returned user id and password. After that the remember and auto-login choices, user info and
 * token are saved, and the contact list is fetched and stored. Once contacts are handled, either a
 * login-change notice is sent or, when opened with isFromSplash, MainActivity starts from the
 * overridden finish(). A REGISTER_SUCCESS event fills the form with the new account.
 */
package mobi.talrolor.cactus.fragment.activitys.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.zgn.xrq.bean.User;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.easeui.utils.EaseUserUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.talrolor.cactus.CactusApplication;
import mobi.talrolor.cactus.ChatHelper;
import mobi.talrolor.cactus.R;
import mobi.talrolor.cactus.app.Api;
import mobi.talrolor.cactus.entitys.ContactListReturn;
import mobi.talrolor.cactus.entitys.LoginInfoReturn;
import mobi.talrolor.cactus.fragment.MainActivity;
import mobi.talrolor.cactus.fragment.activitys.base.BaseActivity;
import mobi.talrolor.cactus.fragment.activitys.base.BaseObserverActivity;
import mobi.talrolor.cactus.model.event.NotifyCenterHelper;
import mobi.talrolor.cactus.utils.SharePreferencePersonUtil;
import mobi.talrolor.cactus.utils.SharePreferenceUtil;
import mobi.broil.library.event.NotifyInfo;
import mobi.broil.library.http.NetCenter;
import mobi.broil.library.http.callback.VolleyListener;
import mobi.broil.library.utils.CommonUtil;
import mobi.broil.library.utils.Logger;
import mobi.broil.library.utils.PreUtils;
import mobi.broil.library.utils.StringUtil;
import mobi.broil.library.widget.ClearEditText;
import mobi.broil.library.widget.TitleBar;

/**
 * 用户登录页面
 */
public class LoginActivity extends BaseObserverActivity {

    /**
     * Fields are package-visible because LoginActivity$$ViewBinder assigns them directly.
     */
    @Bind(R.id.title_bar)
    TitleBar titleBar;
    @Bind(R.id.cet_login_mobile)
    ClearEditText mobileEditText;
    @Bind(R.id.cet_login_pwd)
    ClearEditText passwordEditText;
    @Bind(R.id.check_rem_pwd)
    AppCompatCheckBox remembPwdCheck;
    @Bind(R.id.check_auto_login)
    AppCompatCheckBox autoLoginCheck;
    @Bind(R.id.tv_forget_pwd)
    TextView resetPwd;
    @Bind(R.id.btn_login)
    Button loginButton;
    /**
     * Filled by inputCheck() from the text fields and sent as the request parameters.
     */
    private String loginMobile;//登陆手机号码
    private String loginPwd;

    /**
     * Read from person preferences in initView(); used to restore the password when the saved
     * mobile is typed again.
     */
    private String preLoginMobile;
    private String preLoginPwd;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_login_layout);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar.setTitle(R.string.login);

        //注册按钮
        titleBar.setRightTitle(R.string.register);
        titleBar.setLeftImageView(R.mipmap.arrow_left);
        titleBar.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The register title button opens RegisterActivity in register mode; "forgot
                // password" uses reset mode.
                RegisterActivity.jumpActivityRegister(context, RegisterActivity.TYPE_REGISTER);
            }
        });
        SharePreferencePersonUtil spp = new SharePreferencePersonUtil(context);
        preLoginMobile = spp.getPersonLoginName();
        preLoginPwd = spp.getPersonPassword();

        if (!StringUtil.isNullOrEmpty(preLoginMobile)) {
            mobileEditText.setText(preLoginMobile);
        }
        Logger.v("rememberPassword=" + SharePreferenceUtil.getRememberPassword(context));
        // The saved password is filled in only when the remember-password preference is also true.
        if (!StringUtil.isNullOrEmpty(preLoginPwd) && SharePreferenceUtil.getRememberPassword(context)) {
            passwordEditText.setText(preLoginPwd);
        }

        remembPwdCheck.setChecked(SharePreferenceUtil.getRememberPassword(context));
        autoLoginCheck.setChecked(SharePreferenceUtil.getAutoLogin(context));


    }

    @OnClick(R.id.btn_login)
    void btnLoginClick(Button b) {
        if (inputCheck()) {
            // 启动发送登录请求,最好是隐藏输入法
            CommonUtil.hideKeyBoard(context);
            sendLoginRequest();
        }
    }

    @OnTextChanged(value = R.id.cet_login_mobile, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onMobileTextChange(Editable s) {

        String text = s.toString();
        // Only applies when a mobile was saved. Three characters or fewer clears the password.
        // Typing the saved mobile exactly restores its password if remember-password is on. Any
        // other text leaves the password as it is.
        if (!StringUtil.isNullOrEmpty(preLoginMobile)) {
            if (text.length() <= 3)
                passwordEditText.setText("");
            else if (text.equals(preLoginMobile) && SharePreferenceUtil.getRememberPassword(context)) {
                passwordEditText.setText(preLoginPwd);
            }
        }
    }

    private void sendLoginRequest() {
        Map<String, String> params = new HashMap<>();
        params.put("username", loginMobile);
        params.put("password", loginPwd);

        // The progress dialog stays until the request fails, the chat login fails, or contacts are
        // handled.
        showProgress("登录中");
        NetCenter.sendVolleyRequest(Api.Account.LOGIN,
            params,
            new VolleyListener(LoginInfoReturn.class, new VolleyListener.VolleyJsonCallBack() {
                @Override
                public void onResponse(Object object) {
                    LoginInfoReturn loginUserReturn = (LoginInfoReturn) object;

                    LoginInfoReturn.LoginInfo loginInfo = loginUserReturn.getData();
                    // The login info is stored on the application before the chat login starts.
                    CactusApplication.getInstance().setLoginInfo(loginInfo);
                    loginSuccess(loginInfo);
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    showToast(errorMsg);
                    hideProgress();
                }
            })
        );
    }

    private void loginSuccess(final LoginInfoReturn.LoginInfo info) {

        // The chat account name is the server user id converted by hXAppIdConvert, and it logs in
        // with the password from the server reply.
        final String hxName = EaseUserUtils.hXAppIdConvert(info.getUser_info().getUser_id());
        String passWord = info.getUser_info().getPassword();
        EMChatManager.getInstance().login(hxName, passWord, new EMCallBack() {

            @Override
            public void onSuccess() {
                ChatHelper.getInstance().setCurrentUserName(hxName);
                // manually load all local conversations
                EMChatManager.getInstance().loadAllConversations();

                //  保存记住密码和自动登录设置
                SharePreferenceUtil.setRememberPassword(context, remembPwdCheck.isChecked());
                SharePreferenceUtil.setAutoLogin(context, autoLoginCheck.isChecked());

                SharePreferencePersonUtil sp = new SharePreferencePersonUtil(context);
                sp.setUserInfo(info.getUser_info());
                // 保存token
                PreUtils.putStringToDefault(context, "token", info.getAccess_token());
                // 保存登录的个人信息
                ChatHelper.getInstance().saveContact(info.getUser_info(), false);

                // The contact fetch is the last step; both of its outcomes end in
                // asyncContactsSuccess().
                getContactFromServer();

            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, final String message) {
                // A failed chat login ends the attempt with a toast; the screen stays open for
                // another try.
                hideProgress();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pd.dismiss();
                        Toast.makeText(getApplicationContext(), getString(R.string.Login_failed) + message,
                            Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    private void getContactFromServer() {

        NetCenter.sendVolleyRequest(Api.Moments.OWNER,
            new VolleyListener(ContactListReturn.class, new VolleyListener.VolleyJsonCallBack() {

                @Override
                public void onResponse(Object object) {
                    ContactListReturn contactListReturn = (ContactListReturn) object;
                    //保存数据
                    if (contactListReturn.getData() != null) {
                        saveContactsList(contactListReturn.getData());
                    }
                    asyncContactsSuccess();
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    showToast(errorMsg);
                    // A failed contact fetch only shows a toast; login still completes and the
                    // screen closes.
                    asyncContactsSuccess();
                }
            }));
    }

    private void asyncContactsSuccess() {
        hideProgress();
        //已经登录，跳转未主页面
        if (!getIntent().getBooleanExtra("isFromSplash", false)) {
            NotifyCenterHelper.getInstance().notifyLoginChange();
        }
        finish();
    }

    private void saveContactsList(List<User> contactList) {

        // Each contact is marked as a friend, linked to the current user id, and given its name as
        // nick and a converted chat username before it is saved.
        for (User user : contactList) {
            user.setFriend(true);
            user.setContact_id(getLoginUserId());
            user.setNick(user.getName());
            user.setUsername(EaseUserUtils.hXAppIdConvert(user.getUser_id()));
            ChatHelper.getInstance().saveContact(user);
        }

    }

    @Override
    public void finish() {
        Logger.v("isFromSplash="+getIntent().getBooleanExtra("isFromSplash",false));
        // Every way of closing a screen launched with isFromSplash (login done or title back
        // arrow) opens MainActivity first.
        if(getIntent().getBooleanExtra("isFromSplash",false)) {
            Intent intent = new Intent(context, MainActivity.class);
            startActivity(intent);

        }
        super.finish();
    }

    /**
     * Checks run in order: empty mobile, invalid phone format, empty password. Only the first
     * failure shows a toast. The two fields are updated even when the check fails.
     */
    boolean inputCheck() {
        loginMobile = mobileEditText.getText().toString();
        loginPwd = passwordEditText.getText().toString();
        if (StringUtil.isNullOrEmpty(loginMobile)) {
            showToast(R.string.empty_mobile);
        } else if (!StringUtil.isPhone(loginMobile)) {
            showToast(R.string.error_mobile);
        } else if (StringUtil.isNullOrEmpty(loginPwd)) {
            showToast(R.string.empty_password);
        } else {
            return true;
        }
        return false;
    }

    @OnClick(R.id.tv_forget_pwd)
    public void btnResetPwdClick(TextView btnResetPwd) {
        RegisterActivity.jumpActivityRegister(context, RegisterActivity.TYPE_RESET_PWD);
    }


    @Override
    protected String[] getObserverEventType() {
        return new String[]{
            NotifyCenterHelper.REGISTER_SUCCESS
        };
    }

    @Override
    protected void onChange(NotifyInfo notifyInfo) {

        Bundle bundle = notifyInfo.getBundle();
        if (notifyInfo.getEventType().equals(NotifyCenterHelper.REGISTER_SUCCESS)) {
            // The registered mobile comes from the event bundle, and the password is taken from
            // person preferences when one is stored.
            loginMobile = bundle.getString("mobile");
            mobileEditText.setText(loginMobile);
            SharePreferencePersonUtil sp = new SharePreferencePersonUtil(context);

            if (!StringUtil.isNullOrEmpty(sp.getPersonPassword())) {
                passwordEditText.setText(sp.getPersonPassword());
            }

        }
    }

    public static void jumpActivityLogin(BaseActivity context) {
        // No isFromSplash extra is added, so finish() does not open MainActivity for screens
        // started here.
        Intent it = new Intent(context, LoginActivity.class);
        context.startActivity(it);
    }
}
