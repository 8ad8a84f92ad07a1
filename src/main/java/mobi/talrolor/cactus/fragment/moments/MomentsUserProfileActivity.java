/*
 * Shows another user's profile fetched from the server and offers actions that depend on who is
 * viewing. initView reads the target id and whether the caller is a chat screen. From the login id
 * and the local contact store it decides which of the add and message buttons show, adds a report
 * action when the profile is someone else's, and then starts getUserProfileData. The reply fills
 * the text list and avatar, is kept in userInfo for the report and add actions, and is saved as a
 * contact along with a moments-change notice. The message and call actions check the login user's
 * auth status, and any status other than 4 opens a dialog that leads to the profile editor.
 */
package mobi.talrolor.cactus.fragment.moments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.easemob.easeui.utils.EaseUserUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.talrolor.cactus.CactusApplication;
import mobi.talrolor.cactus.ChatHelper;
import mobi.talrolor.cactus.R;
import mobi.talrolor.cactus.app.Api;
import mobi.talrolor.cactus.app.MobiAppInfos;
import mobi.talrolor.cactus.dao.CustomUserDao;
import mobi.talrolor.cactus.entitys.UserInfoReturn;
import mobi.talrolor.cactus.fragment.activitys.base.BaseActivity;
import mobi.talrolor.cactus.fragment.person.PersonProfileActivity;
import mobi.talrolor.cactus.model.event.NotifyCenterHelper;
import mobi.talrolor.cactus.widget.customdialog.ToastMessageDialog;
import mobi.broil.library.base.BaseReturn;
import mobi.broil.library.http.NetCenter;
import mobi.broil.library.http.callback.VolleyListener;
import mobi.broil.library.utils.StringUtil;
import mobi.broil.library.widget.CircleImageView;
import mobi.broil.library.widget.TitleBar;

public class MomentsUserProfileActivity extends BaseActivity {

    @Bind(R.id.title_bar) TitleBar mTitleBar;
    @Bind(R.id.user_img_avatar)                 CircleImageView avatar_img;
    @Bind(R.id.user_btn_add)                    Button addUserButton;
    @Bind(R.id.btn_send_msg)                    Button sendMsgButton;
    @Bind({R.id.user_name,                      R.id.user_company,
           R.id.user_signature,                 R.id.user_position,
           R.id.user_address,                   R.id.user_mobile,
           R.id.user_email})                    List<TextView> textList;

    /**
     * Null until the profile request succeeds. While it is null, the report click does nothing.
     */
    private UserInfoReturn.UserInfo userInfo;
    private String user_id;
    private boolean isFromChatActivity = false;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_moments_user_profile);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Defaults to false when the extra is absent; only then can the message button show.
        isFromChatActivity = getIntent().getBooleanExtra("isFromChatActivity",false);
        user_id = getIntent().getStringExtra("user_id");

        mTitleBar.setTitle(R.string.user_profile);
        mTitleBar.setLeftImageView(R.mipmap.arrow_left);
        mTitleBar.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // user_id must be non-null here, because equals is called on it.
        boolean isYourSelf = user_id.equals(getLoginUserId());
        // The id string is converted with StringUtil.toLong for the local contact lookup.
        boolean isYourFriend = CustomUserDao.getInstance().hasbeMyContact(StringUtil.toLong(user_id));

        // 不是从聊天界面跳转过来，并且不是本人，即可发起聊天
        sendMsgButton.setVisibility((isFromChatActivity || isYourSelf) ? View.GONE : View.VISIBLE);
        // For example, a stranger opened from a chat screen shows the add button but not the
        // message button. The viewer's own profile shows neither button.
        addUserButton.setVisibility((isYourFriend || isYourSelf) ? View.GONE : View.VISIBLE);

        // 不是本人则 可以举报
        if (!isYourSelf) {
            mTitleBar.setRightTitle(getString(R.string.moments_report));
            mTitleBar.setRightClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The report screen needs the fetched profile, so clicks before the reply
                    // arrives are ignored.
                    if (userInfo != null) {
                        MomentsReportActivity.jumpReportActivity(context, userInfo);
                    }
                }
            });
        }

        getUserProfileData();
    }

    @OnClick(R.id.user_btn_add)
    void onAddUserClick() {
          addMomentUser();
    }

    @OnClick(R.id.btn_send_msg)
    void onSendMsgClick() {
        UserInfoReturn.UserInfo loginUser = CactusApplication.getInstance().getLoginUserInfo();
        // A login user whose auth status is not 4 gets the auth dialog. With status 4, the chat
        // opens with the id converted by hXAppIdConvert, and the login user is passed along.
        if (loginUser.getAuth_status() != 4) {
            showAuthDialog();
        } else {
            MomentChatActivity.jumpChatActivity(context, EaseUserUtils.hXAppIdConvert(user_id),  loginUser);
        }
    }

    @OnClick(R.id.user_profile_activity_mobile)
    void onMobilecallClick() {
        // 未认证用户只看到隐藏的号码，点击时去认证
        if (CactusApplication.getInstance().getLoginUserInfo().getAuth_status() != 4) {
            showAuthDialog();
            return;
        }
        // Index 5 is user_mobile in the @Bind order. Only a viewer with status 4 reaches this
        // line, and for that viewer initUserData filled the view with the unmasked number.
        String mobile = textList.get(5).getText().toString();
        // ACTION_CALL dials directly rather than opening the dialer, and it needs the CALL_PHONE
        // permission.
        Intent phoneIntent = new Intent(Intent.ACTION_CALL,
                Uri.parse("tel:" + mobile));
        //启动
        startActivity(phoneIntent);
    }

    /**
     * Builds the dialog from bundle keys that ToastMessageDialog reads: the message, the positive
     * label and the negative label.
     */
    private void showAuthDialog() {
        Bundle bundle = new Bundle();
        bundle.putString("bundle_key_message", "完善资料，成为认证用户");
        bundle.putString("bundle_key_positive", "去认证");
        bundle.putString("bundle_key_negative", getString(R.string.cancel));
        ToastMessageDialog toastMessageDialog = ToastMessageDialog.newInstance(bundle);
        toastMessageDialog.show(getSupportFragmentManager(), "toast_message_dialog");
        toastMessageDialog.setOnButtonClickListener(new ToastMessageDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(View view, String btnType) {
                // Only the positive button acts, opening the viewer's own profile editor.
                if (btnType.equals("positive")) {
                    PersonProfileActivity.jumpProfileActivity(context);
                }
            }
        });
    }

    /**
     * Adds the viewed user as a friend through USER_OPTION.
     */
    private void addMomentUser() {
        Map<String,String> params = new HashMap<String,String>();
        //type  1 添加好友
        params.put("type", "1");
        params.put("friend_id", user_id);

        showProgress();
        NetCenter.sendVolleyRequest(Api.Moments.USER_OPTION, params, new VolleyListener(BaseReturn.class, new VolleyListener.VolleyJsonCallBack() {
            @Override
            public void onResponse(Object object) {
                hideProgress();
                // On a non-null reply, the button hides, the cached profile is saved as a contact
                // with the friend flag set to true, and moments listeners are notified. A null
                // reply only hides the progress.
                if (object != null) {
                    showToast("添加成功");
                    addUserButton.setVisibility(View.GONE);
                    ChatHelper.getInstance().saveContact(userInfo, true);
                    NotifyCenterHelper.getInstance().notifyMomentsChange();
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                hideProgress();
                showToast(errorMsg);
            }
        }));
    }

    private void getUserProfileData() {
        Map<String,String> params = new HashMap<String,String>();
        params.put("user_id", user_id);

        showProgress();
        // Fetches the profile for user_id. The reply is parsed as UserInfoReturn, and that class
        // is what the cast in onResponse relies on.
        NetCenter.sendVolleyRequest(Api.Moments.USER_INFO, params, new VolleyListener(UserInfoReturn.class, new VolleyListener.VolleyJsonCallBack() {
            @Override
            public void onResponse(Object object) {
                hideProgress();
                UserInfoReturn userInfoReturn = ((UserInfoReturn)object);
                // The data is stored for the report and add actions, then drawn into the views,
                // then saved locally.
                userInfo = userInfoReturn.getData();
                initUserData(userInfoReturn.getData());

                asyncFetchUserInfo(userInfoReturn.getData());
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                hideProgress();
                showToast(errorMsg);
            }
        }));

    }

    private void initUserData(UserInfoReturn.UserInfo userInfo){
        UserInfoReturn.UserInfo loginUser = CactusApplication.getInstance().getLoginUserInfo();
        textList.get(0).setText(userInfo.getName());
        textList.get(1).setText(userInfo.getCompany());
        textList.get(2).setText(userInfo.getUser_state());
        textList.get(3).setText(userInfo.getProfession());
        textList.get(4).setText(userInfo.getAddress());

        // For a viewer whose status is not 4, phone and email pass through setMobileInvisible, and
        // the message button text changes to the audit string. This matches onSendMsgClick, which
        // opens the auth dialog for the same status.
        if (loginUser.getAuth_status() != 4) {
            textList.get(5).setText(StringUtil.setMobileInvisible(userInfo.getPhone()));
            textList.get(6).setText(StringUtil.setMobileInvisible(userInfo.getEmail()));
            sendMsgButton.setText(R.string.user_go_audit);
        } else {
            textList.get(5).setText(userInfo.getPhone());
            textList.get(6).setText(userInfo.getEmail());
        }

        ImageLoader.getInstance().displayImage(userInfo.getAvatar(), avatar_img, MobiAppInfos.ImageLoaderOptions.getAvatarOptions());
    }

    private void asyncFetchUserInfo(UserInfoReturn.UserInfo userInfo){
        // Long.valueOf throws NumberFormatException if the profile's id is not numeric.
        long userId = Long.valueOf(userInfo.getUser_id());
        // Saves the profile with the current contact flag from CustomUserDao, so the stored friend
        // state is not changed here.
        ChatHelper.getInstance().saveContact(userInfo, CustomUserDao.getInstance().hasbeMyContact(userId));
        NotifyCenterHelper.getInstance().notifyMomentsChange();
    }

    /**
     * Callers on a chat screen pass true to hide the message button. The id goes under "user_id",
     * where initView reads it.
     */
    public static void jumpUserProfileActivity(BaseActivity activity, boolean isFromChatActivity, String user_id) {
        Intent intent = new Intent(activity, MomentsUserProfileActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("user_id", user_id);
        bundle.putBoolean("isFromChatActivity", isFromChatActivity);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

}
