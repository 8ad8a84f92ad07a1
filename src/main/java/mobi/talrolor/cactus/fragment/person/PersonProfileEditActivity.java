/*
 * Lets the user edit one profile value and send it to the account update endpoint. Another screen
 * starts it through jumpProfileEditActivity, passing a display label and the current text as
 * extras. initView shows them, and the right title button runs inputCheck, maps the label to a
 * request parameter name and calls modifyMyProfileData. On success the activity returns RESULT_OK
 * and closes, and a changed signature is also written to local preferences and to the logged-in
 * user info. On error it stays open and shows the server message.
 */
package mobi.talrolor.cactus.fragment.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.Bind;

import java.util.HashMap;
import java.util.Map;

import mobi.talrolor.cactus.CactusApplication;
import mobi.talrolor.cactus.R;
import mobi.talrolor.cactus.app.Api;
import mobi.talrolor.cactus.fragment.activitys.base.BaseActivity;
import mobi.talrolor.cactus.utils.SharePreferencePersonUtil;
import mobi.broil.library.base.BaseReturn;
import mobi.broil.library.http.NetCenter;
import mobi.broil.library.http.callback.VolleyListener;
import mobi.broil.library.utils.CommonUtil;
import mobi.broil.library.utils.StringUtil;
import mobi.broil.library.widget.BorderLinearLayout;
import mobi.broil.library.widget.ClearEditText;
import mobi.broil.library.widget.TitleBar;

public class PersonProfileEditActivity extends BaseActivity {

    /**
     * Request code that the calling activity gets back in onActivityResult with this screen's
     * result.
     */
    public static final int EDIT_REQUEST_CODE = 400;

    @Bind(R.id.title_bar)
    TitleBar mTitleBar;
    @Bind(R.id.person_profile_input_layout)
    BorderLinearLayout inputLayout;
    @Bind(R.id.cet_profile_type)
    ClearEditText strEditText;

    /**
     * objType is both the title text and the label that convertStringToKey maps to a parameter
     * name. objContent is the starting text, and modifyContent holds the text read by inputCheck,
     * which is what gets sent and stored.
     */
    String objType, objContent, modifyContent;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_person_profile_edit);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Requires the launching intent to carry extras, as jumpProfileEditActivity provides by
        // putting both keys.
        objType = intent.getExtras().getString("objType");
        objContent = intent.getExtras().getString("objContent");
        mTitleBar.setLeftTitle(getString(R.string.comm_cance));
        mTitleBar.setRightTitle(getString(R.string.comm_complete));
        mTitleBar.setTitle(objType);

        strEditText.setText(objContent);
        // Places the cursor after the existing text; the check skips this when there is no text.
        if (!StringUtil.isNullOrEmpty(objContent))
            strEditText.setSelection(objContent.length());

        // Cancelling closes without calling setResult, so the caller receives RESULT_CANCELED and
        // nothing is sent.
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
                CommonUtil.hideKeyBoard(context);

                if(inputCheck()) {
                    // For example, the label 个性签名 gives the key user_state, which the success
                    // handler later checks to update the stored signature.
                    String paramKey = convertStringToKey(objType);
                    Map<String, String> params = new HashMap<>();
                    params.put(paramKey, modifyContent);
                    modifyMyProfileData(params);
                }

            }
        });
    }

    private void modifyMyProfileData(Map<String, String> params) {
        // The success handler reads this map afterwards to find out which field was changed.
        Map<String, String> param = new HashMap<>();
        param.putAll(params);

        /**
         * 请求网络
         */
        showProgress();
        NetCenter.sendVolleyRequestWithEncode(Api.Account.UPDATE_INFO, param, new VolleyListener(BaseReturn.class, new VolleyListener.VolleyJsonCallBack() {
            @Override
            public void onResponse(Object object) {
                showToast("修改成功");
                hideProgress();

                // The local signature is updated from modifyContent, which inputCheck set just
                // before the request was sent, when the signature is what was edited.
                if (param.containsKey("user_state")) {
                    SharePreferencePersonUtil sp = new SharePreferencePersonUtil(context);
                    sp.setPersonSignature(modifyContent);
                    CactusApplication.getInstance().getLoginUserInfo().setUser_state(modifyContent);
                }

                // RESULT_OK tells the caller, which started this screen with EDIT_REQUEST_CODE,
                // that the value was saved.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Only the progress indicator is cleared; the screen stays open with the typed
                // text so the user can send again.
                showToast(errorMsg);
                hideProgress();
            }
        }));
    }

    // 当前不拦截任何输入，始终通过
    boolean inputCheck() {
        // Reads the edit text into modifyContent as a side effect. Both the request map and the
        // success handler use that field, so this must run before convertStringToKey and
        // modifyMyProfileData.
        modifyContent = strEditText.getText().toString();
        if(StringUtil.isNullOrEmpty(modifyContent) || modifyContent.equals(objContent)
                || objType.equals("名字") || !objType.equals("身份证号")) {
        }
        return true;
    }

    /**
     * Maps a display label to the update parameter name by exact string match; a label other than
     * the five listed yields null.
     */
    private String convertStringToKey(String objType) {
        String key = null;

        if(objType.equals("姓名"))
            key = "name";
        else if(objType.equals("公司名称"))
            key = "company";
        else if(objType.equals("公司地址"))
            key = "address";
        else if(objType.equals("职位"))
            key = "profession";
        else if (objType.equals("个性签名"))
            key = "user_state";

        return key;
    }

    /**
     * Sends both values as string extras and starts the screen for a result, so the calling
     * activity must handle EDIT_REQUEST_CODE to learn that a value was saved.
     */
    public static void jumpProfileEditActivity(BaseActivity activity, String objType, String objContent) {
        Intent intent = new Intent(activity, PersonProfileEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("objType", objType);
        bundle.putString("objContent", objContent);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, EDIT_REQUEST_CODE);
    }
}
