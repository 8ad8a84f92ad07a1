/*
 * Shared screen logic for publishing or editing a project: it sets up the title bar, shows a
 * declaration dialog for new projects and hosts an attachment fragment. On submit it validates
 * input, uploads attachments and then hands off to the subclass to send the request. Subclasses
 * supply view setup (initPublishView), loading of an existing project (getProjectDetail) and the
 * request itself (sendPublishRequest), and may register more required fields through addCheckable
 * and addNullCheck. The upload step leaves pipe-joined URLs in photoUrl and audioUrl, which
 * getAttachParams later reads, so sendPublishRequest is reached only after uploadAttachment has
 * finished collecting them.
 */
package mobi.talrolor.cactus.fragment.project.publish;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.talrolor.cactus.R;
import mobi.talrolor.cactus.entitys.ProjectBaseEntity;
import mobi.talrolor.cactus.fragment.activitys.base.BaseActivity;
import mobi.talrolor.cactus.fragment.project.ProjectAddAttachFragment;
import mobi.talrolor.cactus.fragment.project.ProjectAttachment;
import mobi.talrolor.cactus.model.FileUploader;
import mobi.talrolor.cactus.widget.Editable;
import mobi.talrolor.cactus.widget.customdialog.ProjectDeclareDialog;
import mobi.broil.library.utils.CommonUtil;
import mobi.broil.library.utils.StringUtil;
import mobi.broil.library.widget.TitleBar;

public abstract class ProjectPublishBaseActivity extends BaseActivity {

    /**
     * Result code set after a successful save; EDIT_REQUEST_CODE is the request code used when
     * this screen is opened to edit an existing project.
     */
    public static final int EDIT_RESULT_CODE = 111;
    public static final int EDIT_REQUEST_CODE = 110;

    @Bind(R.id.title_bar) TitleBar mTitleBar;

    @Bind(R.id.project_name) EditText projectNameEdit;
    @Bind(R.id.project_addition_dec) EditText projectDecEdit;

    //添加项目附件的Fragment,其中保存了当前的附件信息
    protected ProjectAddAttachFragment addAttachFragment;
    //fragment管理器
    protected FragmentManager fm;
    //fragment的TAG标签
    private String fragmentTag = "attach_fragment";
    //直接获取项目信息详情时的ID
    protected String projectId;

    //保存所有进行判空校验的输入控件
    protected List<Editable> nullCheck = new ArrayList<>();
    //照片url
    private String photoUrl;
    //语音url
    private String audioUrl;

    @Override
    public void initView(Bundle savedInstanceState) {
        // A missing or empty project_id means a new project; otherwise the screen edits the
        // project with that id.
        projectId = getIntent().getStringExtra("project_id");

        mTitleBar.setRightTitle(R.string.submit);
        mTitleBar.setLeftImageView(R.mipmap.arrow_left);
        mTitleBar.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Subclasses register their extra required fields before validation runs. Only when
        // validation passes is the keyboard hidden and the upload-then-publish chain started.
        mTitleBar.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCheckable();
                //先进性非空校验，校验完成后再上传附件（附件上传完成后再发布项目信息）
                if (checkInput()) {
                    CommonUtil.hideKeyBoard(context);
                    uploadAttachment();
                }
            }
        });

        // The declaration dialog appears only when creating a new project, not when editing one.
        if (StringUtil.isNullOrEmpty(projectId)) {
            ProjectDeclareDialog declareDialog = new ProjectDeclareDialog();
            declareDialog.show(getSupportFragmentManager(), "declare_dialog");
        }

        // Subclass view setup runs before details are loaded, so selection arrays are already in
        // place when fetched data fills the entries.
        initPublishView(savedInstanceState);

        // When editing, the attachment fragment is created later by initProjectData once details
        // arrive. For a new project it is created empty right away.
        if (!StringUtil.isNullOrEmpty(projectId))
            getProjectDetail();
        else
            initAttachView();

    }

    /**
     * Called by subclasses after fetching an existing project. It rebuilds the attachment fragment
     * with the saved picture and audio lists and fills the name and description fields.
     */
    protected void initProjectData(ProjectBaseEntity projectEntity) {
        initAttachView(projectEntity.getDec_pics(), projectEntity.getDec_audios());
        projectNameEdit.setText(projectEntity.getRequire_title());
        projectDecEdit.setText(projectEntity.getRequire_dec());
    }

    private void initAttachView() {
        addAttachFragment = new ProjectAddAttachFragment();
        fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // The fixed tag lets onActivityResult find this fragment again. commitAllowingStateLoss
        // lets the commit go through even if the activity state has already been saved, as can
        // happen when it runs from a network callback.
        transaction.replace(R.id.project_attach_layout, addAttachFragment, fragmentTag);
        transaction.commitAllowingStateLoss();
    }

    protected void initAttachView(String dec_pics, String dec_audios) {
        addAttachFragment = ProjectAddAttachFragment.newInstance(dec_pics, dec_audios, true);
        fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.project_attach_layout, addAttachFragment, fragmentTag);
        transaction.commitAllowingStateLoss();
    }

    //上传附件
    private void uploadAttachment() {
        final List<ProjectAttachment> attachments = addAttachFragment.getAttachments();
        // Both URL strings are reset, so a repeated submit does not append to the URLs from the
        // previous attempt.
        photoUrl = audioUrl = null; //每次提交重新拼接全部附件
        // With no attachments the publish request goes out at once and both URL parameters stay
        // null.
        if (attachments == null || attachments.size() == 0) {
            sendPublishRequest(); //如果没有附件，就不进行上传操作
            return;
        }
        showProgress("附件上传中...");
        // Uploading runs on a new thread; the results are joined there and sendPublishRequest is
        // then called from that same thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileUploader fileUploader = new FileUploader(context);
                Map<ProjectAttachment, String> map = fileUploader.upload(attachments);
                // If the uploader returns null, publishing still proceeds with both URL strings
                // null.
                if (map != null) {
                    for (ProjectAttachment key : map.keySet()) {
                        String value = map.get(key);
                        // Each uploaded URL is appended to the string for its type, with "|"
                        // between entries. A first audio URL a gives "a"; a second, b, gives
                        // "a|b". Attachments of any other type are not added.
                        if (key.getType() == ProjectAttachment.AttachType.Attach_Audio)
                            audioUrl = (StringUtil.isNullOrEmpty(audioUrl) ? "" : audioUrl + "|") + value;
                        else if (key.getType() == ProjectAttachment.AttachType.Attach_Picture)
                            photoUrl = (StringUtil.isNullOrEmpty(photoUrl) ? "" : photoUrl + "|") + value;
                    }
                }
                sendPublishRequest();
            }
        }).start();
    }

    //获取附件的参数
    protected Map<String, String> getAttachParams() {
        // Values are null when nothing was uploaded; dec_files is always sent as an empty string.
        Map<String, String> params = new HashMap<>();
        params.put("dec_pics", photoUrl);
        params.put("dec_audios", audioUrl);
        params.put("dec_files", "");
        return params;
    }

    /**
     * 校验省市区格式（01-01-01），包含多个“-”时去掉第一段
     */
    protected String checkAreaAddress(String address) {
        // Example: "01-02-03" has its first "-" at index 2 and its last at 5, so the result is
        // "02-03". "01-02" (one dash), "-01-02" (dash at index 0), null and empty all come back
        // unchanged.
        if (!StringUtil.isNullOrEmpty(address) && address.indexOf("-") > 0 && address.indexOf("-") !=
                address.lastIndexOf("-"))
            address = address.substring(address.indexOf("-")+1, address.length());
        return address;
    }

    /**
     * 添加进行判空校验的内容
     * @param view 输入控件，调用getContent来获取输入内容
     */
    protected void addNullCheck(Editable view) {
        // Fields are only ever appended here, and checkInput walks them in insertion order.
        nullCheck.add(view);
    }

    /**
     * 设置Title
     */
    protected void setTitle(String title) {
        mTitleBar.setTitle(title);
    }

    /**
     * 添加部分字段按照一定的规则进行判空校验
     */
    protected void addCheckable(){

    }
    /** 获取项目详情 */
    public abstract void getProjectDetail();

    /** 初始化界面 */
    public abstract void initPublishView(Bundle savedInstanceState);

    /** 发送发布项目的网络请求 */
    public abstract void sendPublishRequest();


    /**
     * 进行判空校验
     * @return 返回校验结果
     */
    boolean checkInput() {
        // The project name is checked first. The first empty value found, whether the name or a
        // registered field, shows the same toast and ends the check with false.
        if (StringUtil.isNullOrEmpty(projectNameEdit.getText().toString())) {
            showToast(R.string.project_publish_empty);
            return false;
        }
        for (Editable editable : nullCheck) {
            if (StringUtil.isNullOrEmpty(editable.getContent())) {
                showToast(R.string.project_publish_empty);
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This relies on one of the initAttachView overloads having run, since fm and the tagged
        // fragment are set up there.
        Fragment fragment = fm.findFragmentByTag(fragmentTag);
        fragment.onActivityResult(requestCode, resultCode, data);
    }
}
