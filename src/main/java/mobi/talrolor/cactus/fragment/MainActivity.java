/*
 * Hosts the knowledge screen in its main area, plus a drawer menu whose header shows the signed-in
 * user. The drawer's rows open the profile, the project lists, a picker for the publish type, or
 * the about page. initView attaches or recovers the KnowledgeFragment, builds the six rows and
 * then fills the header. As an observer activity, it reacts to login, avatar and profile events by
 * refreshing the header and asking the fragment to reload its avatar, so both follow the same
 * login state. Back closes an open drawer before leaving the screen.
 */
package mobi.talrolor.cactus.fragment;

import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;

import mobi.talrolor.cactus.CactusApplication;
import mobi.talrolor.cactus.R;
import mobi.talrolor.cactus.app.Constants;
import mobi.talrolor.cactus.app.MobiAppInfos;
import mobi.talrolor.cactus.entitys.UserInfoReturn;
import mobi.talrolor.cactus.fragment.about.AboutActivity;
import mobi.talrolor.cactus.fragment.activitys.base.BaseObserverActivity;
import mobi.talrolor.cactus.fragment.activitys.login.LoginActivity;
import mobi.talrolor.cactus.fragment.knowledge.KnowledgeFragment;
import mobi.talrolor.cactus.fragment.person.PersonProfileActivity;
import mobi.talrolor.cactus.fragment.person.PersonProjectListActivity;
import mobi.talrolor.cactus.fragment.project.publish.ProjectPublishInfrasActivity;
import mobi.talrolor.cactus.fragment.project.publish.ProjectPublishRealtyActivity;
import mobi.talrolor.cactus.fragment.project.publish.ProjectPublishStockActivity;
import mobi.talrolor.cactus.model.event.NotifyCenterHelper;
import mobi.talrolor.cactus.utils.SharePreferencePersonUtil;
import mobi.talrolor.cactus.widget.customdialog.ListSpinnerDialog;
import mobi.broil.library.event.NotifyInfo;
import mobi.broil.library.utils.StringUtil;
import mobi.broil.library.widget.CircleImageView;
import mobi.broil.library.widget.MyTableView;

/**
 * 主页面：知识页与侧滑菜单（个人信息、我的项目、发布项目、关于）
 */
public class MainActivity extends BaseObserverActivity {

    /**
     * The order matters: showPublishDialog maps positions 0, 1 and 2 to the realty, infrastructure
     * and stock publish screens, so reordering this array without changing those branches opens
     * the wrong screen.
     */
    private static final String[] PROJECT_TYPES = {Constants.ProjectType.REALTY,
            Constants.ProjectType.INFRASTRUCTURE, Constants.ProjectType.STOCK};

    @Bind(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @Bind(R.id.menu_img_avatar)
    CircleImageView menuAvatar;
    @Bind(R.id.menu_tv_name)
    TextView menuName;
    @Bind(R.id.menu_table_view)
    MyTableView menuTableView;

    /**
     * Kept so that onChange can reach the fragment; after the activity is recreated it is looked
     * up again rather than rebuilt.
     */
    private KnowledgeFragment knowledgeFragment;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_main);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // On first creation a new fragment is added. After a restore the fragment manager has
        // already put the old one back, so adding again would stack a second copy in main_content.
        if (savedInstanceState == null) {
            knowledgeFragment = new KnowledgeFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.main_content, knowledgeFragment).commit();
        } else {
            knowledgeFragment = (KnowledgeFragment) getSupportFragmentManager().findFragmentById(R.id.main_content);
        }

        // Row order fixes the indexes used by the listener below (profile 0, published 1,
        // collections 2, bought 3, publish 4, about 5), so inserting a row shifts every index
        // after it.
        menuTableView.addBasicItem(getString(R.string.main_menu_profile));
        menuTableView.addBasicItem(getString(R.string.main_menu_published));
        menuTableView.addBasicItem(getString(R.string.main_menu_collections));
        menuTableView.addBasicItem(getString(R.string.main_menu_bought));
        menuTableView.addBasicItem(getString(R.string.main_menu_publish));
        menuTableView.addBasicItem(getString(R.string.main_menu_about));
        menuTableView.setClickListener(new MyTableView.ClickListener() {
            @Override
            public void onClick(int index) {
                // 关于 needs no login
                if (index == 5) {
                    AboutActivity.jumpAboutActivity(context);
                } else if (StringUtil.isNullOrEmpty(getLoginUserId())) {
                    LoginActivity.jumpActivityLogin(context);
                } else if (index == 0) {
                    PersonProfileActivity.jumpProfileActivity(context);
                } else if (index == 1) {
                    PersonProjectListActivity.jumpProjectListActivity(context, PersonProjectListActivity.TYPE_PUBLISHED);
                } else if (index == 2) {
                    PersonProjectListActivity.jumpProjectListActivity(context, PersonProjectListActivity.TYPE_COLLECTIONS);
                } else if (index == 3) {
                    PersonProjectListActivity.jumpProjectListActivity(context, PersonProjectListActivity.TYPE_BOUGHT);
                } else if (index == 4) {
                    showPublishDialog();
                }
            }
        });
        menuTableView.commit();
        // Fills the header once at start; later login or profile changes reach it through
        // onChange.
        loadMenuHeader();
    }

    private void showPublishDialog() {
        ListSpinnerDialog dialog = ListSpinnerDialog.newInstance(PROJECT_TYPES);
        dialog.show(getSupportFragmentManager(), "list_dialog");
        dialog.setOnListChoiceListener(new ListSpinnerDialog.OnListChoiceListener() {
            @Override
            public void onListChoice(int position, String string) {
                // Any position outside 0 to 2 does nothing.
                if (position == 0) {
                    ProjectPublishRealtyActivity.jumpProjectPublishActivity(context);
                } else if (position == 1) {
                    ProjectPublishInfrasActivity.jumpProjectPublishActivity(context);
                } else if (position == 2) {
                    ProjectPublishStockActivity.jumpProjectPublishActivity(context);
                }
            }
        });
    }

    /**
     * 菜单头部：登录后显示头像和姓名，未登录显示"登录"
     */
    private void loadMenuHeader() {
        // Login state is judged only by the stored user id, where null or empty means signed out.
        if (StringUtil.isNullOrEmpty(getLoginUserId())) {
            menuAvatar.setImageResource(R.mipmap.ic_default_avatar);
            menuName.setText(R.string.main_menu_login);
        } else {
            // The avatar URL is read from the person preferences, while the name comes from the
            // application's in-memory user info, so the two come from separate sources that are
            // refreshed together here.
            ImageLoader.getInstance().displayImage(new SharePreferencePersonUtil(context).getPersonUserAvatar(),
                    menuAvatar, MobiAppInfos.ImageLoaderOptions.getAvatarOptions());
            UserInfoReturn.UserInfo userInfo = CactusApplication.getInstance().getLoginUserInfo();
            // A missing user info shows an empty name instead of throwing.
            menuName.setText(userInfo == null ? "" : userInfo.getName());
        }
    }

    @OnClick(R.id.menu_header)
    void onMenuHeaderClick() {
        // A signed-in user tapping the header gets no action.
        if (StringUtil.isNullOrEmpty(getLoginUserId())) {
            LoginActivity.jumpActivityLogin(context);
        }
    }

    /**
     * Public and callable from outside the activity; it opens the drawer from the start edge,
     * which is the left side in left-to-right layouts.
     */
    public void openMenu() {
        mDrawerLayout.openDrawer(GravityCompat.START);
    }

    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected String[] getObserverEventType() {
        // Returns a new array on each call; BaseObserverActivity checks every incoming event type
        // against it.
        return new String[]{
            NotifyCenterHelper.LOGIN_CHANGE,
            NotifyCenterHelper.AVATAR_REFRESH,
            NotifyCenterHelper.PROFILE_CHANGE
        };
    }

    @Override
    protected void onChange(NotifyInfo notifyInfo) {
        // All three events take the same path: the header is rebuilt from the current state, and
        // the fragment reloads its avatar.
        loadMenuHeader();
        // Null only if the lookup after a restore found no fragment in main_content.
        if (knowledgeFragment != null) {
            knowledgeFragment.loadAvatar();
        }
    }
}
