/*
 * Screen where the viewer writes a report about another user and submits it. jumpReportActivity
 * puts the user into the intent under "user". initView reads that user back, puts the name in the
 * title and wires the title bar: the left button closes the screen, and the right button checks
 * the text and then calls submitReportContent. The request sends the reported user's id with the
 * text. A non-null reply shows a success toast and closes the screen, while an error hides the
 * progress and shows the server's message.
 */
package mobi.talrolor.cactus.fragment.moments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;

import java.util.HashMap;
import java.util.Map;

import mobi.talrolor.cactus.R;
import mobi.talrolor.cactus.app.Api;
import mobi.talrolor.cactus.entitys.UserInfoReturn;
import mobi.talrolor.cactus.fragment.activitys.base.BaseActivity;
import mobi.broil.library.base.BaseReturn;
import mobi.broil.library.http.NetCenter;
import mobi.broil.library.http.callback.VolleyListener;
import mobi.broil.library.utils.CommonUtil;
import mobi.broil.library.utils.StringUtil;
import mobi.broil.library.widget.TitleBar;

public class MomentsReportActivity extends BaseActivity {

    @Bind(R.id.title_bar) TitleBar mTitleBar;
    @Bind(R.id.et_content) EditText contentEdit;

    private UserInfoReturn.UserInfo user;

    @Override
    public void initContentView() {
        // Reuses the feedback layout, so the layout must contain the title_bar and et_content ids
        // that the binder requires.
        setContentView(R.layout.activity_about_feedback);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The intent must carry a serialized user under the key "user", as jumpReportActivity
        // writes it. Both the title and the request read this user.
        user = (UserInfoReturn.UserInfo) getIntent().getSerializableExtra("user");

        mTitleBar.setTitle(getString(R.string.moments_report) + user.getName());
        mTitleBar.setLeftImageView(R.mipmap.arrow_left);
        mTitleBar.setRightTitle(R.string.submit);
        mTitleBar.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.hideKeyBoard(context);
                finish();
            }
        });
        mTitleBar.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = contentEdit.getText().toString();
                // Empty text is rejected first. Only non-empty text is checked for emoji, and only
                // text that passes both checks is submitted, after the keyboard is hidden.
                if (StringUtil.isNullOrEmpty(content)) {
                    showToast(R.string.moments_report_empty);
                } else {
                    if (StringUtil.containsEmoji(content)) {
                        showToast(R.string.about_feedback_error_input);
                    } else {
                        CommonUtil.hideKeyBoard(context);
                        submitReportContent();
                    }
                }
            }
        });
        contentEdit.setHint(getString(R.string.moments_report_hint));
    }

    /**
     * Sends the report to Api.Common.REPORT. The user is the one stored by initView, and the text
     * is read again from the field at send time.
     */
    private void submitReportContent() {
        Map<String, String> param = new HashMap<>();
        param.put("report_id", user.getUser_id());
        param.put("msg", contentEdit.getText().toString());
        showProgress();

        // The reply is parsed as BaseReturn. On success the activity finishes without an explicit
        // hideProgress call.
        NetCenter.sendRequestWithEncode(Api.Common.REPORT, param, new VolleyListener(BaseReturn.class, new VolleyListener.VolleyJsonCallBack() {
            @Override
            public void onResponse(Object object) {
                if (object != null) {
                    showToast(R.string.moments_report_success);
                    finish();
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                hideProgress();
                showToast(errorMsg);
            }
        }));

    }

    /**
     * Entry point for other screens: it serializes the user under "user", the key initView reads
     * back.
     */
    public static void jumpReportActivity(Activity activity, UserInfoReturn.UserInfo user) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("user", user);
        Intent intent = new Intent(activity, MomentsReportActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
