/*
 * Shows and edits the logged-in user's profile and submits it for review. initView sets up the
 * title bar, starts the form read-only and fetches fresh data. The response is stored in the
 * application, in shared preferences and in the userInfo field before showUserInfo fills the
 * views. The right title bar button toggles edit mode, and the audit button becomes visible only
 * in edit mode. Avatar and card photos are picked in another activity, shown locally, then
 * uploaded; a card upload only stores the returned path for the next audit submission, while an
 * avatar upload at once sends a one-key update.
 */
package mobi.talrolor.cactus.fragment.person;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindString;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.talrolor.cactus.CactusApplication;
import mobi.talrolor.cactus.R;
import mobi.talrolor.cactus.app.Api;
import mobi.talrolor.cactus.app.MobiAppInfos;
import mobi.talrolor.cactus.entitys.FileUploadReturn;
import mobi.talrolor.cactus.entitys.UserInfoReturn;
import mobi.talrolor.cactus.fragment.activitys.base.BaseActivity;
import mobi.talrolor.cactus.fragment.photo.AddPhotoActivity;
import mobi.talrolor.cactus.fragment.photo.ScanPhotoActivity;
import mobi.talrolor.cactus.model.event.NotifyCenterHelper;
import mobi.talrolor.cactus.utils.SharePreferencePersonUtil;
import mobi.talrolor.cactus.utils.image.NativeImageLoader;
import mobi.talrolor.cactus.widget.customdialog.ListSpinnerDialog;
import mobi.talrolor.cactus.widget.customdialog.ToastMessageDialog;
import mobi.broil.library.base.BaseReturn;
import mobi.broil.library.http.NetCenter;
import mobi.broil.library.http.callback.ResultCallback;
import mobi.broil.library.http.callback.VolleyListener;
import mobi.broil.library.http.request.OkHttpRequest;
import mobi.broil.library.utils.NetUtil;
import mobi.broil.library.utils.StringUtil;
import mobi.broil.library.widget.CircleImageView;
import mobi.broil.library.widget.TitleBar;
import mobi.broil.library.widget.custompopwin.SelectPhotoPopwin;

/**用户信息修改*/
public class PersonProfileActivity extends BaseActivity {
	/**
	 * Type passed to UploadResultCallback; PHOTO_CARD only records the uploaded path, and any
	 * other value triggers an avatar update.
	 */
	public static final int PHOTO_AVATAR = 1;//头像
	public static final int PHOTO_CARD = 2;//名片

	/**
	 * Indexed by the role number; showUserInfo clamps roles above 2 to the last entry, and the
	 * role dialog's position in this array is what gets sent back as the role.
	 */
	private static String[] role_items = {"融资企业","金融机构","中介"};
	/**
	 * Looked up with auth_status minus 1, and only for statuses above 1.
	 */
	private static String[] audit_status = {"未提交审核","审核中",
				"未通过","已认证"};

	@Bind(R.id.person_main_root_view) LinearLayout rootView;
	@Bind(R.id.title_bar) TitleBar mTitleBar;

	@Bind(R.id.person_modify_img_avatar) CircleImageView avatar_img;//头像
	@Bind(R.id.person_card) ImageView card_img;//名片

	//用户状态 类型 审核状态 的标题
	@Bind({R.id.person_signature_title,
		   R.id.person_role_title,
		   R.id.person_auditatus_title}) List<TextView> textTypeList;
		   
	@Bind({R.id.person_signature,//用户状态
		   R.id.person_role,//用户类型
		   R.id.person_auditatus}) List<TextView> textViewList;

	//用户基本信息及审核资料 姓名，职位，公司，地址， 电话，邮箱
	@Bind({R.id.person_name,
		   R.id.person_position,
		   R.id.person_company,
		   R.id.person_address,
		   R.id.person_phone,
		   R.id.person_mail}) List<AppCompatEditText> editTextList;
	
	@Bind(R.id.person_profile_activity_auditatus) RelativeLayout layout_auditatus;
	@Bind(R.id.person_profile_activity_role) RelativeLayout layout_userRole;
	@Bind(R.id.btn_audit) Button auditButton;
	
	@BindString(R.string.edit) String edit;
	@BindString(R.string.cancel) String cancel;
	
	private int roleIndex;//角色index

	/**
	 * Remote card path: loaded from the profile, replaced after a card upload succeeds, and
	 * required non-empty by auditInputCheck.
	 */
	private String cardPhoto;//名片

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_person_profile);
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		mTitleBar.setLeftImageView(R.mipmap.arrow_left);
		mTitleBar.setTitle(R.string.person_profile);
		// The right title starts as edit; its current text is the only record of whether the form
		// is in edit mode.
		mTitleBar.setRightTitle(edit);
		mTitleBar.setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		mTitleBar.setRightClick(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Entering edit mode first asks for confirmation, because changed details need a
				// new review; only the positive button switches the title to cancel and enables
				// the fields.
				if (mTitleBar.getRightTitle().equals(edit)) {
					Bundle bundle = new Bundle();
					bundle.putString("bundle_key_message","若修改资料，需要重新审核认证");
					bundle.putString("bundle_key_negative", "取消");
					bundle.putString("bundle_key_positive", "继续");
					ToastMessageDialog dialog = ToastMessageDialog.newInstance(bundle);
					dialog.show(getSupportFragmentManager(),"toast_message_dialog");
					dialog.setOnButtonClickListener(new ToastMessageDialog.OnButtonClickListener() {
						@Override
						public void onButtonClick(View v, String item) {
							if (item.equals("positive")) {
								mTitleBar.setRightTitle(cancel);
								setAuditProfileEditable(true);
							}
						}
					});
				} else {
					// Leaving edit mode only disables the fields, so typed text stays until the
					// next reload.
					mTitleBar.setRightTitle(edit);
					setAuditProfileEditable(false);
				}
			}
		});

		// The form starts read-only. userInfo is the logged-in user's stored info until the fetch
		// below succeeds, and the signature, audit and avatar handlers read it.
		userInfo = CactusApplication.getInstance().getLoginUserInfo();
		setAuditProfileEditable(false);
		// The fetch is asynchronous; until it returns, the views show their layout defaults.
		updateUserProfileData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Writes one UserInfo into every view and also resets roleIndex and cardPhoto from it, which
	 * discards an unsaved role choice or card upload.
	 */
	protected void showUserInfo(UserInfoReturn.UserInfo userInfo) {
		ImageLoader.getInstance().displayImage(userInfo.getAvatar(), avatar_img, MobiAppInfos.ImageLoaderOptions.getAvatarOptions());
		
		//用户状态 类型 审核状态
		textViewList.get(0).setText(userInfo.getUser_state());
		int role = userInfo.getRole();
		roleIndex = role;
		// Example: role 1 shows role_items[1], role 5 shows role_items[2], while roleIndex keeps
		// the raw 5.
		textViewList.get(1).setText(role>2? role_items[2]:role_items[userInfo.getRole()]);
		int authStatus = userInfo.getAuth_status();
		// Example: auth_status 3 shows audit_status[2]; 0 or 1 shows empty text.
		textViewList.get(2).setText(authStatus<=1? "":audit_status[userInfo.getAuth_status()-1]);
		
		//姓名 职位 公司 地址 电话 邮箱
		editTextList.get(0).setText(userInfo.getName());
		editTextList.get(1).setText(userInfo.getProfession());
		editTextList.get(2).setText(userInfo.getCompany());
		editTextList.get(3).setText(userInfo.getAddress());
		editTextList.get(4).setText(String.valueOf(userInfo.getPhone()));
		editTextList.get(5).setText(userInfo.getEmail());
		
		//审核状态
		if (userInfo.getAuth_status() == 4) auditButton.setVisibility(View.GONE);
		
		//名片
		cardPhoto = userInfo.getCard();
		// The card image is drawn with the avatar display options as well.
		ImageLoader.getInstance().displayImage(cardPhoto, card_img, MobiAppInfos.ImageLoaderOptions.getAvatarOptions());
	}

	/**
	 * Fields and the role row are enabled together, and the audit button and audit-status row swap
	 * visibility so exactly one of them is shown.
	 */
	private void setAuditProfileEditable(boolean editable) {
		for (EditText editText : editTextList) {
			editText.setEnabled(editable);
		}
		layout_userRole.setEnabled(editable);
		auditButton.setVisibility(editable? View.VISIBLE:View.GONE);
		layout_auditatus.setVisibility(editable? View.GONE:View.VISIBLE);
	}

	//修改头像
	@OnClick(R.id.person_profile_activity_avatar)
	void onAvatarLayoutClick(){
		openSelectPhoto();
	}
	//打开商务名片
	@OnClick(R.id.person_profile_activity_card)
	void onCardLayoutClick(){
		openSelectCardPhoto();
	}
	//查看名片
	@OnClick(R.id.person_card)
	void onCardImgClick(){
		// The viewer gets a one-element array and starts at index 0.
		String[] urls = {cardPhoto};
		ScanPhotoActivity.jumpScanPhotoActivity(context, urls, 0);
	}
	//签名
	@OnClick(R.id.person_profile_activity_signature)
	void onSignatureClick(){
		// The signature title's shown text is passed as the object type for the edit screen, with
		// the current user_state as its value.
		String objType = textTypeList.get(0).getText().toString();
		PersonProfileEditActivity.jumpProfileEditActivity(context,objType,userInfo.getUser_state());
	}

	//选择角色
	@OnClick(R.id.person_profile_activity_role)
	void onRoleSelectClick(){
		ListSpinnerDialog dialog = ListSpinnerDialog.newInstance(role_items);
		dialog.show(getSupportFragmentManager(),"list_dialog");
		dialog.setOnListChoiceListener(new ListSpinnerDialog.OnListChoiceListener() {
			@Override
			public void onListChoice(int position, String role) {
				// Only the local roleIndex and label change; nothing is sent until the audit
				// button is pressed.
				roleIndex = position;
				textViewList.get(1).setText(role);
			}
		});
	}

	//申请审核
	@OnClick(R.id.btn_audit)
	void onApplyAuditClick(){
		if (auditInputCheck()) {
			Map<String, String> param = new HashMap<>();
			param.put("name", editTextList.get(0).getText().toString());
			param.put("profession", editTextList.get(1).getText().toString());
			param.put("company", editTextList.get(2).getText().toString());
			param.put("address", editTextList.get(3).getText().toString());
			// Avatar and user_state are taken from userInfo, not from the form, so the submission
			// carries ten keys in all.
			param.put("avatar", userInfo.getAvatar());
			param.put("user_state", userInfo.getUser_state());
			param.put("phone", editTextList.get(4).getText().toString());
			param.put("email", editTextList.get(5).getText().toString());
			// roleIndex is the loaded role unless the role dialog picks another.
			param.put("role", String.valueOf(roleIndex));
			// cardPhoto is non-empty here because auditInputCheck rejects an empty one.
			param.put("card", cardPhoto);

			modifyMyProfileData(param);
		}
	}

	/**
	 * The checks run in this order, and only the first failure shows a toast. The address field at
	 * index 3 is not checked.
	 */
	boolean auditInputCheck() {
		if (StringUtil.isNullOrEmpty(editTextList.get(0).getText().toString())) {
			showToast(R.string.person_profile_name_empty);
			return false;
		} else if (StringUtil.isNullOrEmpty(editTextList.get(2).getText().toString())) {
			showToast(R.string.person_profile_company_empty);
			return false;
		} else if (StringUtil.isNullOrEmpty(editTextList.get(1).getText().toString())) {
			showToast(R.string.person_profile_position_empty);
			return false;
		} else if (StringUtil.isNullOrEmpty(editTextList.get(4).getText().toString())) {
			showToast(R.string.person_profile_phone_empty);
			return false;
		} else if (!StringUtil.isPhone(editTextList.get(4).getText().toString())) {
			showToast(R.string.person_profile_phone_error);
			return false;
		} else if (StringUtil.isNullOrEmpty(editTextList.get(5).getText().toString())) {
			showToast(R.string.person_profile_email_empty);
			return false;
		} else if (!StringUtil.isEmail(editTextList.get(5).getText().toString())) {
			showToast(R.string.person_profile_email_error);
			return false;
		} else if (StringUtil.isNullOrEmpty(textViewList.get(1).getText().toString())) {
			showToast(R.string.person_profile_role_empty);
			return false;
		} else if (StringUtil.isNullOrEmpty(cardPhoto)) {
			showToast(R.string.person_profile_card_empty);
			return false;
		}

		return true;
	}

	/**
	 * Shared by both pickers; the click listener reads this field to dismiss the popup, so it is
	 * assigned before the popup is shown.
	 */
	private SelectPhotoPopwin selectPhotoPopwin;
	private void openSelectPhoto() {
		selectPhotoPopwin = new SelectPhotoPopwin(this, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectPhotoPopwin.dismiss();
				// The tapped view's tag picks camera or gallery; both use request code 200, and
				// onActivityResult tells results apart by result code.
				if (view.getTag().equals("take_photo")) {
					// 拍照
					AddPhotoActivity.jumpActivityWithType(context, SelectPhotoPopwin.AddType.AVATAR_CAMARE, 200);
				} else {
					// 从相册
					AddPhotoActivity.jumpActivityWithType(context, SelectPhotoPopwin.AddType.AVATAR_GALLERY, 200);
				}
			}
		});
		selectPhotoPopwin.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private void openSelectCardPhoto() {
		selectPhotoPopwin = new SelectPhotoPopwin(this, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectPhotoPopwin.dismiss();
				// Same flow as openSelectPhoto but with the card add types; onActivityResult reads
				// a photo_path extra for card results.
				if (view.getTag().equals("take_photo")) {
					// 拍照
					AddPhotoActivity.jumpActivityWithType(context, SelectPhotoPopwin.AddType.PHOTO_CAMERA, 200);
				} else {
					// 从相册
					AddPhotoActivity.jumpActivityWithType(context, SelectPhotoPopwin.AddType.PHOTO_GALLERY, 200);
				}
			}
		});
		selectPhotoPopwin.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**修改用户信息*/
	private void modifyMyProfileData(final Map<String, String> params) {
		// The request gets a copy, while the callback still reads the caller's params to choose
		// the success path.
		Map<String, String> param = new HashMap<>();
		param.putAll(params);

		showProgress();
		NetCenter.sendVolleyRequestWithEncode(
			Api.Account.UPDATE_INFO, param, 
			new VolleyListener(BaseReturn.class, new VolleyListener.VolleyJsonCallBack(){
				@Override
				public void onResponse(Object response) {
					// Progress is hidden on both the success and the error path.
					hideProgress();
					// An avatar upload sends a one-key map, while an audit submission sends ten
					// keys. The small map refreshes only the avatar; the full one leaves edit mode
					// and reloads the profile.
					if (params.size() <= 1) {
						showToast("头像上传成功");
						// Preferences and userInfo are updated before the avatar refresh
						// notification goes out.
						updatePreLocalData(params);
						NotifyCenterHelper.getInstance().notifyAvatarRefresh();
					} else {
						showToast("提交成功");
						mTitleBar.setRightTitle(edit);
						setAuditProfileEditable(false);
						// Reloading after a submission refreshes the stored user info and every
						// view.
						updateUserProfileData();
					}
				}

				@Override
				public void onError(int statusCode, String strReason) {
					showToast(strReason);
					hideProgress();
				}
			}));
	}

	/**
	 * 获取用户信息
	 */
	private void updateUserProfileData() {
		// Requests the profile for the logged-in user id; success replaces userInfo with the
		// server copy.
		Map<String, String> params = new HashMap<>();
		params.put("user_id", getLoginUserId());

		showProgress();
		NetCenter.sendVolleyRequest(Api.Moments.USER_INFO, params, 
				new VolleyListener(UserInfoReturn.class, new VolleyListener.VolleyJsonCallBack() {
					@Override
					public void onResponse(Object response) {
						hideProgress();
						UserInfoReturn userInfoReturn = (UserInfoReturn) response;
						// userInfo is overwritten before updateProfileSuccess, so later handlers
						// read the fresh copy.
						userInfo = userInfoReturn.getData();
						updateProfileSuccess(userInfo);
					}

					@Override
					public void onError(int statusCode, String strReason) {
						hideProgress();
						showToast(strReason);
					}
				}));
	}

	/**
	 * Saves the fetched info to the application's login info and to preferences, then fills the
	 * views and notifies listeners of the profile change.
	 */
	private void updateProfileSuccess(UserInfoReturn.UserInfo userInfo) {
		CactusApplication.getInstance().getLoginInfo().setUser_info(userInfo);
		
		SharePreferencePersonUtil sp = new SharePreferencePersonUtil(context);
		sp.setUserInfo(userInfo);

		showUserInfo(userInfo);
		
		NotifyCenterHelper.getInstance().notifyProfileChange();
	}

	private UserInfoReturn.UserInfo userInfo;
	/**
	 * Only the "avatar" key is applied.
	 */
	private void updatePreLocalData(Map<String, String> params) {
		SharePreferencePersonUtil sp = new SharePreferencePersonUtil(context);
		if (params.containsKey("avatar")) {
			sp.setPersonUserAvatar(params.get("avatar"));
			userInfo.setAvatar(params.get("avatar"));
		}

		// Redraws every view from userInfo, which also resets roleIndex and cardPhoto to its
		// values.
		showUserInfo(userInfo);
	}


	/**处理拍照or 相册回调返回结果*/
	@Override
	protected void onActivityResult(int requestcode, int resultcode, Intent intent) {
		// Switches on the result code, not the request code: RESULT_OK reloads from the
		// application's login info, 301 carries an avatar path and 201 a card path.
		switch (resultcode){
		case Activity.RESULT_OK:
			userInfo = CactusApplication.getInstance().getLoginUserInfo();
			if (userInfo != null) {
				showUserInfo(userInfo);
			}
			break;
		case 301://头像
			String avatarPath = intent.getStringExtra("avatar_path");
			// The local file is shown at once and then uploaded; the remote path is applied only
			// when the upload returns.
			setNativePhoto(avatarPath, avatar_img);
			uploadNativePhoto(avatarPath, PHOTO_AVATAR);
			break;
		case 201://名片
			String cardPath = intent.getStringExtra("photo_path");
			setNativePhoto(cardPath, card_img);
			uploadNativePhoto(cardPath, PHOTO_CARD);
			break;
		default:
			break;
		}
		super.onActivityResult(requestcode, resultcode, intent);
	}

	/**
	 * Loads the local file asynchronously and sets it only if a bitmap comes back; an empty or
	 * null path does nothing.
	 */
	protected void setNativePhoto(String path, final ImageView image) {
		if (!StringUtil.isNullOrEmpty(path)) {
			NativeImageLoader.getInstance(context).loadNativeImage(path, new NativeImageLoader.NativeImageCallBack() {
				@Override
				public void onImageLoader(Bitmap bitmap, String path) {
					if (bitmap != null) image.setImageBitmap(bitmap);
				}
			});
		}
	}

	private void uploadNativePhoto(String photoPath, int type) {
		// Uploads the file as the form field file along with the common request params; the
		// callback's type decides what the returned path is used for.
		File file = new File(photoPath);
		new OkHttpRequest.Builder()
				.tag(context.toString())
				.url(Api.Common.UPLOAD)
				.params(NetUtil.getReqParam(context, null))
				.files(new Pair<>("file", file))
				.upload(new UploadResultCallback(type));
	}

	/**
	 * onBefore and onAfter bracket the upload with the progress indicator, and onError also hides
	 * it.
	 */
	private class UploadResultCallback extends ResultCallback<FileUploadReturn> {
		private int type_photo;
		
		public UploadResultCallback(int type) {
			this.type_photo = type;
		}

		@Override
		public void onBefore(Request request) {
			super.onBefore(request);
			showProgress();
		}

		@Override
		public void onAfter() {
			super.onAfter();
			hideProgress();
		}

		@Override
		public void onError(Request request, Exception e) {
			showToast("上传失败");
			hideProgress();
		}

		@Override
		public void onResponse(FileUploadReturn response) {
			final FileUploadReturn.FilePath fileUpload = response.getData();
			
			// A card path is only kept for the next audit submission; an avatar path is sent
			// straight away as a one-key update, posted to the UI thread because that update shows
			// progress and touches views.
			if (type_photo == PHOTO_CARD) cardPhoto = fileUpload.getNew_file();
			else {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Map<String, String> params = new HashMap<>();
						params.put("avatar", fileUpload.getNew_file());
						modifyMyProfileData(params);
					}
				});
			}
		}
	}

	/**
	 * Starts the screen with no extras; all of its data comes from the application and the fetch
	 * in initView.
	 */
	public static void jumpProfileActivity(BaseActivity activity){
		Intent intent = new Intent(activity, PersonProfileActivity.class);
		activity.startActivity(intent);
	}
}
