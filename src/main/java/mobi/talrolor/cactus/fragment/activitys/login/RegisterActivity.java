/*
 * Runs one screen that either registers an account or resets a password by phone, with the mode
 * taken from the "type" extra in initView. The user first asks for an SMS code: the mobile number
 * is checked, stored and sent, and on reply the expected code is kept while the code button counts
 * down on a Handler. The submit click then checks the password and code locally and sends either
 * the register or the reset request. On success it tells listeners the mobile number and finishes.
 * jumpActivityRegister starts the screen and packs the mode.
 */
package mobi.talrolor.cactus.fragment.activitys.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import mobi.talrolor.cactus.R;
import mobi.talrolor.cactus.app.Api;
import mobi.talrolor.cactus.app.Constants;
import mobi.talrolor.cactus.entitys.MobVerifyReturn;
import mobi.talrolor.cactus.fragment.activitys.CommonWebView;
import mobi.talrolor.cactus.fragment.activitys.base.BaseActivity;
import mobi.talrolor.cactus.model.event.NotifyCenterHelper;
import mobi.talrolor.cactus.utils.SharePreferencePersonUtil;
import mobi.broil.library.base.BaseReturn;
import mobi.broil.library.http.NetCenter;
import mobi.broil.library.http.callback.VolleyListener;
import mobi.broil.library.utils.CommonUtil;
import mobi.broil.library.utils.StringUtil;
import mobi.broil.library.widget.ClearEditText;
import mobi.broil.library.widget.TitleBar;

public class RegisterActivity extends BaseActivity {
    /**
     * These are the values of the "type" extra. Only TYPE_RESET_PWD is tested, so any other value,
     * or a missing extra, gives the register screen.
     */
    public static final int TYPE_REGISTER = 0;//注册
    public static final int TYPE_RESET_PWD = 1;//重置密码

    @Bind(R.id.title_bar)
    TitleBar titleBar;
    @Bind(R.id.cet_register_mobile)
    ClearEditText mobileEditText;
    @Bind(R.id.tv_register_pwd)
    TextView newPasswordText;
    @Bind(R.id.cet_register_pwd)
    ClearEditText passwordEditText;
    @Bind(R.id.cet_register_verifycode)
    ClearEditText verifyEditText;
    @Bind(R.id.protocol_layout)
    LinearLayout protocolLayout;
    @Bind(R.id.check_protocol)
    AppCompatCheckBox agreeCheck;
    @Bind(R.id.tv_protocol_link)
    TextView protocolText;
    @Bind(R.id.btn_get_code)
    Button verifyButton;
    @Bind(R.id.btn_register)
    Button registerButton;

    /**
     * Holds the code returned by the get-code request. It stays null until that request succeeds,
     * and from then on it turns on the local check in btnRegisterClick.
     */
    private Integer verifyCode;
    /**
     * Holds the mobile number captured when the code was requested, and this is the number later
     * sent with register or reset. Edits made to the field after that point are not sent.
     */
    private String registerMobile;
    /**
     * Counts the seconds left before the code button is enabled again. It is reset to 60 on each
     * successful code request and lowered by runnable.
     */
    private int countdownSeconds = 60;
    /**
     * Created with the activity on the main thread, and used to post runnable again once a second.
     */
    private Handler handler = new Handler();

    /**
     * Holds the mode read from the intent. It defaults to 0, which equals TYPE_REGISTER.
     */
    private int type;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_register_layout);
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            type = mBundle.getInt("type");
        }
        titleBar.setTitle(R.string.register);
        titleBar.setLeftImageView(R.mipmap.arrow_left);
        titleBar.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Reset mode relabels the password field and the button and hides the agreement checkbox,
        // which btnRegisterClick does not check in this mode.
        if (type == TYPE_RESET_PWD) {
            titleBar.setTitle(R.string.register_reset_pwd);
            newPasswordText.setText(R.string.register_new_pwd);
            passwordEditText.setHint(R.string.reset_new_pwd_please_hint);
            registerButton.setText(R.string.commit);
            protocolLayout.setVisibility(View.GONE);
        } else {
            titleBar.setTitle(getString(R.string.register));
            registerButton.setText(R.string.register);
        }

        setLinkRule(protocolText);
    }

    /**
     * Builds the read-and-agree sentence so that only the agreement words inside the brackets can
     * be tapped. LinkMovementMethod is needed for the span to receive taps.
     */
    private void setLinkRule(TextView mProtocol) {
        String mServiceProtol = "服务协议";
        SpannableString sProtocol = new SpannableString(mServiceProtol);
        ClickableSpan clickProtocol = new MyClickableSpan(mServiceProtol);
        // The span runs from index 0 to the string's length, so it covers all of the agreement
        // words.
        sProtocol.setSpan(clickProtocol, 0, mServiceProtol.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mProtocol.setText("我已阅读并同意仙人球《");
        mProtocol.append(sProtocol);
        mProtocol.append("》");
        mProtocol.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @OnClick(R.id.btn_get_code)
    public void btnGetcodeClick(Button view) {
        CommonUtil.hideKeyBoard(context);
        // The number is stored before it is validated, so even a rejected number replaces the
        // previous one.
        registerMobile = mobileEditText.getText().toString();
        if (mobileInputCheck()) {
            sendGetMsgRequest();
        }
    }

    @OnClick(R.id.btn_register)
    public void btnRegisterClick(Button view) {
        CommonUtil.hideKeyBoard(context);
        String password = passwordEditText.getText().toString();
        String code = verifyEditText.getText().toString();

        Pattern p = Pattern.compile("[<>；‘’\\ ]");
        p.matcher(password);
        // The checks run in order and stop at the first failure. For example, in reset mode a
        // filled password and a matching code go straight to the reset request, with no agreement
        // check.
        if (StringUtil.isNullOrEmpty(password)) {
            showToast(R.string.empty_password);
        } else if (StringUtil.isNullOrEmpty(code)) {
            showToast(R.string.empty_verifycode);
        } else if (verifyCode != null && !code.equals(String.valueOf(verifyCode))) {
            showToast(R.string.register_error_msgcode);
        } else if (type == TYPE_RESET_PWD) {
            sendResetpwdRequest(password);
        } else if (!agreeCheck.isChecked()) {
            showToast(R.string.need_agree_protocol);
        } else {
            sendRegisterRequest(password);
        }
    }

    // Counts the resend button down once per second until it can be used again
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Trace: after a code reply the count is 60, so the first run shows 60 and stores 59.
            // The later ticks show 59 down to 1, and the run about one minute later finds 0,
            // enables the button and shows the resend label.
            if (countdownSeconds != 0) {
                // The post-decrement shows the current value before lowering it.
                verifyButton.setText(countdownSeconds-- + "s后重发");
                handler.postDelayed(runnable, 1000);
            } else {
                verifyButton.setEnabled(true);
                verifyButton.setText("重新发送");
            }
        }
    };

    private void sendGetMsgRequest() {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", registerMobile);

        showProgress("");
        NetCenter.sendVolleyRequest(Api.Common.GET_VCODE, params, new VolleyListener(MobVerifyReturn.class, new VolleyListener.VolleyJsonCallBack() {
            @Override
            public void onResponse(Object object) {
                hideProgress();
                MobVerifyReturn mobVerifyReturn = (MobVerifyReturn) object;
                // Keeps the code from the response data for the local comparison in
                // btnRegisterClick.
                verifyCode = mobVerifyReturn.getData().getValidate_Code();
                countdownSeconds = 60;
                verifyButton.setText(countdownSeconds + "s后重发");
                // The button is disabled during the countdown, which blocks further code requests
                // until the count reaches zero.
                verifyButton.setEnabled(false);
                // Called directly so the first tick happens at once; the later ticks come from
                // handler.postDelayed.
                runnable.run();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                hideProgress();
                showToast(errorMsg);
            }
        }));
    }


    private void sendRegisterRequest(String pwd) {
        Map<String, String> params = new HashMap<>();
        // The username is the mobile number captured in btnGetcodeClick, not the current text of
        // the field.
        params.put("username", registerMobile);
        params.put("password", pwd);
        // The code is read again from the field rather than taken from verifyCode.
        params.put("validate_code", verifyEditText.getText().toString());

        showProgress("");
        NetCenter.sendRequest(Api.Account.REGISTER, params, new VolleyListener(BaseReturn.class, new VolleyListener.VolleyJsonCallBack() {
            @Override
            public void onResponse(Object object) {
                hideProgress();
                showToast("注册成功，快去登录吧");
                NotifyCenterHelper.getInstance().notifyRegisterSuccess(registerMobile);
                finish();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                hideProgress();
                showToast(errorMsg);
            }
        }));
    }

    private void sendResetpwdRequest(final String pwd) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", registerMobile);
        params.put("newPassword", pwd);
        params.put("validateCode", verifyEditText.getText().toString());
        params.put("type", "2");

        showProgress("");
        NetCenter.sendRequest(Api.Account.RESET_PWD, params, new VolleyListener(BaseReturn.class, new VolleyListener.VolleyJsonCallBack() {
            @Override
            public void onResponse(Object object) {
                hideProgress();
                showToast("密码重置成功!");
                // After a reset, the new password is saved locally before the same success notice
                // that register sends.
                SharePreferencePersonUtil sp = new SharePreferencePersonUtil(context);
                sp.setPersonPassword(pwd);
                NotifyCenterHelper.getInstance().notifyRegisterSuccess(registerMobile);
                finish();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                hideProgress();
                showToast(errorMsg);
            }
        }));
    }

    /**
     * Returns true only for a non-empty value that StringUtil.isPhone accepts. Each failure shows
     * its own toast and returns false.
     */
    boolean mobileInputCheck() {
        String mobile = mobileEditText.getText().toString();
        if (StringUtil.isNullOrEmpty(mobile)) {
            showToast(R.string.empty_mobile);
        } else if (!StringUtil.isPhone(mobile)) {
            showToast(R.string.error_mobile);
        } else {
            return true;
        }
        return false;
    }

    /**
     * Starts the screen in the given mode. The key "type" must match the one read in initView.
     */
    public static void jumpActivityRegister(BaseActivity activity, int type) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Draws the agreement words in cyan with no underline, and a tap on them opens the service
     * agreement page in CommonWebView.
     */
    private class MyClickableSpan extends ClickableSpan {
        String text;

        public MyClickableSpan(String text) {
            this.text = text;
        }


        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.CYAN);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            CommonWebView.jumpWebViewActivity(context, "仙人球服务协议", Constants.ServerConfig.SERVICEURL);
        }
    }
}
