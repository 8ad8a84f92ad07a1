/*
 * Lets the user type feedback and send it with NetCenter.sendRequestWithEncode to
 * Api.Common.FEEDBACK. The title bar's right action checks the text first: empty text or text that
 * StringUtil.containsEmoji flags gets a toast, and anything else hides the keyboard and is
 * submitted. A non-null response toasts success and closes the screen. An error hides the progress
 * indicator and toasts the message from the callback.
 */
package mobi.talrolor.cactus.fragment.about;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;

import java.util.HashMap;
import java.util.Map;

import mobi.talrolor.cactus.R;
import mobi.talrolor.cactus.app.Api;
import mobi.talrolor.cactus.fragment.activitys.base.BaseActivity;
import mobi.broil.library.base.BaseReturn;
import mobi.broil.library.http.NetCenter;
import mobi.broil.library.http.callback.VolleyListener;
import mobi.broil.library.utils.CommonUtil;
import mobi.broil.library.utils.StringUtil;
import mobi.broil.library.widget.TitleBar;

/**
 * 反馈
 */
public class AboutFeedbackActivity extends BaseActivity {

    @Bind(R.id.title_bar)
    TitleBar mTitleBar;
    @Bind(R.id.et_content)
    EditText contentEdit;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_about_feedback);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mTitleBar.setTitle(R.string.about_feedback);
        mTitleBar.setLeftImageView(R.mipmap.arrow_left);
        mTitleBar.setRightTitle(R.string.submit);
        mTitleBar.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtil.hideKeyBoard(context);
                finish();
            }
        });
        mTitleBar.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = contentEdit.getText().toString();
                // The empty check comes first, so empty input always gets the empty-input toast
                // and never the emoji one.
                if (StringUtil.isNullOrEmpty(content)) {
                    showToast(R.string.about_feedback_empty_input);
                } else if (StringUtil.containsEmoji(content)) {
                    showToast(R.string.about_feedback_error_input);
                } else {
                    CommonUtil.hideKeyBoard(context);
                    submitFeedbackContent();
                }
            }
        });
    }

    /**
     * Reads the EditText again rather than taking the text from the click handler, and always
     * sends type "1" alongside it.
     */
    private void submitFeedbackContent() {
        Map<String, String> param = new HashMap<>();
        param.put("type", "1");
        param.put("msg", contentEdit.getText().toString());
        // The progress indicator is hidden only in onError; on success the screen finishes
        // instead.
        showProgress();
        NetCenter.sendRequestWithEncode(Api.Common.FEEDBACK, param, new VolleyListener(BaseReturn.class,
                new VolleyListener.VolleyJsonCallBack() {

                    @Override
                    public void onResponse(Object object) {
                        // Only a non-null parsed result counts as success; a null result leaves
                        // the screen open with no toast.
                        if (object != null) {
                            showToast(R.string.about_feedback_success);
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
     * AboutActivity passes its context field here, so that field must be a BaseActivity.
     */
    public static void jumpFeedbackActivity(BaseActivity activity) {
        Intent intent = new Intent(activity, AboutFeedbackActivity.class);
        activity.startActivity(intent);
    }
}
