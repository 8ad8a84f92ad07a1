/*
 * Base for the project detail screens. It reads the project from the intent, sets up the title bar
 * with back and follow actions, and on each resume asks the subclass to load details while
 * needsRefresh is true. A subclass implements getProjectDetail and passes the loaded entity to
 * initProjectData. initProjectData fills the shared name and description and shows the attachments
 * read-only. jumpProjectDetailActivity chooses the concrete subclass from the project's type.
 */
package mobi.talrolor.cactus.fragment.project.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import java.util.HashMap;
import java.util.Map;

import mobi.talrolor.cactus.R;
import mobi.talrolor.cactus.app.Api;
import mobi.talrolor.cactus.entitys.ProjectBaseEntity;
import mobi.talrolor.cactus.entitys.ProjectListReturn;
import mobi.talrolor.cactus.fragment.activitys.base.BaseActivity;
import mobi.talrolor.cactus.fragment.project.ProjectAddAttachFragment;
import mobi.broil.library.base.BaseReturn;
import mobi.broil.library.http.NetCenter;
import mobi.broil.library.http.callback.VolleyListener;
import mobi.broil.library.widget.TitleBar;

/**
 * 项目详情的公共部分：标题、描述、附件和"关注"
 */
public abstract class ProjectDetailBaseActivity extends BaseActivity {

    public static final String EXTRA_PROJECT = "project";

    @Bind(R.id.title_bar) TitleBar mTitleBar;
    @Bind(R.id.project_name) TextView projectNameText;
    @Bind(R.id.project_addition_dec) TextView projectDecText;

    /**
     * Summary passed in as a Serializable extra; followProject sends its id.
     */
    protected ProjectListReturn.Project project;
    //为true时在onResume中获取项目详情，子类加载成功后置为false
    protected boolean needsRefresh = true;

    @Override
    public void initView(Bundle savedInstanceState) {
        project = (ProjectListReturn.Project) getIntent().getSerializableExtra(EXTRA_PROJECT);

        mTitleBar.setTitle(R.string.project_detail_title);
        mTitleBar.setLeftImageView(R.mipmap.arrow_left);
        mTitleBar.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBar.setRightTitle(R.string.project_follow);
        mTitleBar.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                followProject();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so a screen whose load has not succeeded tries again when the
        // user returns to it.
        if (needsRefresh)
            getProjectDetail();
    }

    /** 获取项目详情 */
    public abstract void getProjectDetail();

    protected void initProjectData(ProjectBaseEntity projectEntity) {
        projectNameText.setText(projectEntity.getRequire_title());
        projectDecText.setText(projectEntity.getRequire_dec());
        // replace rather than add keeps a single attachment fragment when details load again. The
        // false argument makes it read-only. commitAllowingStateLoss lets the commit go through
        // even if the response arrives after state was saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.project_attach_layout, ProjectAddAttachFragment.newInstance(
                        projectEntity.getDec_pics(), projectEntity.getDec_audios(), false))
                .commitAllowingStateLoss();
    }

    private void followProject() {
        Map<String, String> param = new HashMap<>();
        param.put("requirement_id", project.getRequire_id());
        param.put("option_type", "1");
        // The progress indicator is hidden on both the success and the error path.
        showProgress();
        NetCenter.sendVolleyRequest(Api.Project.FOLLOW, param, new VolleyListener(BaseReturn.class, new VolleyListener.VolleyJsonCallBack() {
            @Override
            public void onResponse(Object object) {
                hideProgress();
                showToast(R.string.project_follow_success);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                hideProgress();
                showToast(errorMsg);
            }
        }));
    }

    public static void jumpProjectDetailActivity(BaseActivity activity, ProjectListReturn.Project project) {
        Class<?> cls;
        // require_type 1 opens ProjectRealtyDetailActivity and 3 opens ProjectStockDetailActivity.
        // Every other value, including unknown ones, opens ProjectInfrasDetailActivity.
        if (project.getRequire_type() == 1)
            cls = ProjectRealtyDetailActivity.class;
        else if (project.getRequire_type() == 3)
            cls = ProjectStockDetailActivity.class;
        else
            cls = ProjectInfrasDetailActivity.class;
        Intent intent = new Intent(activity, cls);
        intent.putExtra(EXTRA_PROJECT, project);
        activity.startActivity(intent);
    }
}
