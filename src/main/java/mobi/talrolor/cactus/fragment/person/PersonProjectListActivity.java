/*
 * Shows one of three lists of the user's projects, chosen by the project_type extra, with
 * pull-to-refresh and paging on scroll. getProjectListData resets paging and replaces the list,
 * and loadMoreData requests the next page and appends it. Both pass their data to initProjectData,
 * which refills the adapter from projectsList. index, isLoading and refreshCount are shared by
 * both loaders and the scroll listener, so loading more waits for any running load, and a page
 * that arrives after a refresh is dropped. Collections get a swipe delete action, and a row tap
 * opens an edit or detail screen depending on the user's auth status.
 */
package mobi.talrolor.cactus.fragment.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.talrolor.cactus.CactusApplication;
import mobi.talrolor.cactus.R;
import mobi.talrolor.cactus.app.Api;
import mobi.talrolor.cactus.adapter.ProjectListAdapter;
import mobi.talrolor.cactus.entitys.ProjectListReturn;
import mobi.talrolor.cactus.entitys.UserInfoReturn;
import mobi.talrolor.cactus.fragment.activitys.base.BaseActivity;
import mobi.talrolor.cactus.fragment.project.detail.ProjectInfrasDetailActivity;
import mobi.talrolor.cactus.fragment.project.detail.ProjectRealtyDetailActivity;
import mobi.talrolor.cactus.fragment.project.detail.ProjectStockDetailActivity;
import mobi.talrolor.cactus.fragment.project.publish.ProjectPublishBaseActivity;
import mobi.talrolor.cactus.fragment.project.publish.ProjectPublishInfrasActivity;
import mobi.talrolor.cactus.fragment.project.publish.ProjectPublishRealtyActivity;
import mobi.talrolor.cactus.fragment.project.publish.ProjectPublishStockActivity;
import mobi.talrolor.cactus.widget.customdialog.ToastMessageDialog;
import mobi.broil.library.base.BaseReturn;
import mobi.broil.library.http.NetCenter;
import mobi.broil.library.http.callback.VolleyListener;
import mobi.broil.library.utils.PixelUtil;
import mobi.broil.library.utils.ViewUtil;
import mobi.broil.library.widget.swipelistview.SwipeMenu;
import mobi.broil.library.widget.swipelistview.SwipeMenuCreator;
import mobi.broil.library.widget.swipelistview.SwipeMenuItem;
import mobi.broil.library.widget.swipelistview.SwipeMenuListView;

public class PersonProjectListActivity extends BaseActivity {

    /**
     * Values of the project_type extra, also sent to the server as the type parameter; any other
     * value gets the collections title.
     */
    public static final int   TYPE_PUBLISHED     = 1;
    public static final int   TYPE_COLLECTIONS   = 2;
    public static final int   TYPE_BOUGHT        = 3;

    @Bind(R.id.toolbar_layout)
    Toolbar mToolBar;
    @Bind(R.id.toolbar_title)
    TextView toolbarTitle;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSRLayout;
    @Bind(R.id.person_lv_projects)
    SwipeMenuListView projectListView;

    /**
     * Stays zero until initView reads the extra, which defaults to TYPE_COLLECTIONS.
     */
    private int project_type = 0;

    private ProjectListAdapter         mAdapter;
    private List<ProjectListReturn.Project> projectsList = new ArrayList<>();
    /**
     * True while a refresh or load-more request is out; the scroll listener starts no further
     * load-more while it is set.
     */
    private boolean isLoading = false;
    /**
     * Bound to the main thread's looper because it is created with the activity. Each delayed
     * message turns on the refresh indicator through ViewUtil.setRefreshing. initView and
     * onActivityResult each post one such message with a 500 ms delay.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ViewUtil.setRefreshing(mSRLayout, true, true);
        }
    };

    @Override
    public void initContentView() {
        setContentView(R.layout.comm_project_list_layout);
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        project_type = getIntent().getIntExtra("project_type", TYPE_COLLECTIONS);

        mToolBar.setTitle("");
        if(project_type == TYPE_PUBLISHED) {
            toolbarTitle.setText(R.string.person_project_published);
        } else if(project_type == TYPE_BOUGHT) {
            toolbarTitle.setText(R.string.person_project_bought);
        } else {
            toolbarTitle.setText(R.string.person_project_collections);
        }
        setSupportActionBar(mToolBar);


        // 下拉刷新初始化
        mSRLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // A pull, possible only while the scroll listener keeps the layout enabled, reloads from
        // the first page.
        mSRLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getProjectListData();
            }
        });

        mAdapter = new ProjectListAdapter(context, projectsList);
        projectListView.setAdapter(mAdapter);
        projectListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Before any rows are laid out there is no child to measure, so nothing is enabled
                // or loaded.
                if (projectListView == null || projectListView.getChildCount() <= 0)
                    return;
                boolean firstItemVisible = firstVisibleItem == 0;
                // getChildAt takes a position among laid-out children, and with the first item
                // visible that position equals firstVisibleItem, which is 0. A top of 0 means the
                // list is scrolled fully up, the only state in which pull-to-refresh stays
                // enabled.
                boolean topOfFirstItemVisible = (firstItemVisible && view.getChildAt(firstVisibleItem).getTop() == 0);
                mSRLayout.setEnabled(topOfFirstItemVisible);

                // Fires when the last item is on screen. For example, with 6 items loaded and rows
                // 2 to 5 visible, 2 + 4 equals 6, so the next page is requested unless a request
                // is already running.
                if ((firstVisibleItem + visibleItemCount) == totalItemCount && !isLoading) {
                    loadMoreData();
                }
            }
        });

        // Only the collections list gets the swipe menu; its single 50 dp item calls
        // deleteCollection for the swiped row.
        if(project_type == TYPE_COLLECTIONS) {
            SwipeMenuCreator creator = new SwipeMenuCreator() {
                @Override
                public void create(SwipeMenu menu) {
                    SwipeMenuItem deleteItem = new SwipeMenuItem(context);
                    deleteItem.setBackground(R.drawable.ic_menu_delete);
                    deleteItem.setWidth(PixelUtil.dp2px(50));
                    menu.addMenuItem(deleteItem);
                }
            };
            projectListView.setMenuCreator(creator);

            projectListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                    deleteCollection(projectsList.get(position));
                    return false;
                }
            });

        }


        // Posts the first delayed message to refreshHandler once the views and listeners are set
        // up.
        refreshHandler.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * Sends the project's requirement id with option_type 2 to the follow endpoint. The project is
     * removed from the adapter only after the server accepts; on error the row stays and the
     * message is shown.
     */
    private void deleteCollection(final ProjectListReturn.Project project) {
        Map<String, String> param = new HashMap<>();
        param.put("requirement_id", project.getRequire_id());
        param.put("option_type", "2");

        /**
         * 请求网络
         */
        showProgress();
        NetCenter.sendVolleyRequest(Api.Project.FOLLOW, param, new VolleyListener(BaseReturn.class, new VolleyListener.VolleyJsonCallBack() {
            @Override
            public void onResponse(Object object) {
                hideProgress();
                mAdapter.remove(project);

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                hideProgress();
                showToast(errorMsg);
            }
        }));
    }

    // 数据获取
    int index = 1, size = 6;
    private int refreshCount; // a refresh makes the answer of a page still on its way stale
    /**
     * Reloads from the first page. index goes back to 1 and refreshCount is raised before sending,
     * so a load-more still in flight sees a changed count and discards its answer. The response
     * replaces the whole list.
     */
    private void getProjectListData() {
        Map<String, String> param = new HashMap<>();
        param.put("type", String.valueOf(project_type));
        index = 1;
        param.put("index", "" + index);
        param.put("size", "" + size);

        /**
         * 请求网络
         */
        isLoading = true;
        refreshCount++;
        NetCenter.sendVolleyRequest(Api.Account.PROJECT_LIST, param, new VolleyListener(ProjectListReturn.class, new VolleyListener.VolleyJsonCallBack() {
            @Override
            public void onResponse(Object object) {
                mSRLayout.setRefreshing(false);
                isLoading = false;
                ProjectListReturn projectListReturn = (ProjectListReturn) object;
                initProjectData(projectListReturn.getData(), true);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                mSRLayout.setRefreshing(false);
                isLoading = false;
                showToast(errorMsg);
            }
        }));
    }

    private void loadMoreData() {
        Map<String, String> param = new HashMap<>();
        param.put("type", String.valueOf(project_type));
        // index is advanced before the response arrives, and goes back if the request fails or
        // the page is empty, so that page is asked for again.
        index += size;
        // Records the refresh count at send time so both callbacks can tell whether a refresh
        // started in the meantime; e.g. this request may ask for index 7 after a first page at 1.
        final int refreshAt = refreshCount;
        param.put("index", "" + index);
        param.put("size", "" + size);

        /**
         * 请求网络
         */
        isLoading = true;
        NetCenter.sendVolleyRequest(Api.Account.PROJECT_LIST, param, new VolleyListener(ProjectListReturn.class, new VolleyListener.VolleyJsonCallBack() {
            @Override
            public void onResponse(Object object) {
                // A refresh since this request has reset index and will refill the list, so this
                // page is ignored; isLoading is left to the refresh's own callback.
                if (refreshAt != refreshCount) return;
                isLoading = false;
                ProjectListReturn projectListReturn = (ProjectListReturn) object;
                // With size 6, an empty answer for index 13 sets it back to 7, the offset of the
                // last page that held items.
                if (projectListReturn.getData() == null || projectListReturn.getData().isEmpty()) index -= size;
                initProjectData(projectListReturn.getData(), false);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (refreshAt != refreshCount) return;
                isLoading = false;
                index -= size;
                showToast(errorMsg);
            }
        }));
    }

    /**
     * projects is the page just received, and clear is true for a refresh. The adapter is handed
     * the whole projectsList each time, not just the new page.
     */
    private void initProjectData(List<ProjectListReturn.Project> projects, boolean clear) {
        // A null response, or an empty page when loading more, leaves the list untouched; an empty
        // refresh clears it.
        if(projects == null || (!clear && projects.size() == 0))
            return;
        if(clear) {
            projectsList.clear();
        }
        projectsList.addAll(projects);
        mAdapter.replaceAll(projectsList);
    }

    /**
     * position indexes projectsList directly, so it relies on the adapter rows being in the same
     * order as that list.
     */
    @OnItemClick(R.id.person_lv_projects)
    void onItemClick(final int position) {

        UserInfoReturn.UserInfo userInfo = CactusApplication.getInstance().getLoginUserInfo();
        // Any auth status other than 4 shows the prompt dialog instead of opening the project.
        if(userInfo.getAuth_status() != 4) {
            showAuthDialog();
        } else {
            ProjectListReturn.Project project = projectsList.get(position);
            // require_type 1, 2 and 3 pick the Realty, Infras and Stock screens. Within each type,
            // status 5 opens the publish activity with only the require id, and any other status
            // opens the detail activity with the whole project. Other types do nothing.
            if(project.getRequire_type() == 1) {
                if(project.getRequire_status() == 5) {
                    ProjectPublishRealtyActivity.jumpProjectPublishActivity(context, project.getRequire_id());
                } else {
                    ProjectRealtyDetailActivity.jumpProjectDetailActivity(context, project);
                }
            } else if(project.getRequire_type() == 2) {
                if(project.getRequire_status() == 5) {
                    ProjectPublishInfrasActivity.jumpProjectPublishActivity(context, project.getRequire_id());
                } else {
                    ProjectInfrasDetailActivity.jumpProjectDetailActivity(context, project);
                }
            } else if(project.getRequire_type() == 3) {
                if(project.getRequire_status() == 5) {
                    ProjectPublishStockActivity.jumpProjectPublishActivity(context, project.getRequire_id());
                } else {
                    ProjectStockDetailActivity.jumpProjectDetailActivity(context, project);
                }
            }
        }
    }

    /**
     * Shows a two-button message dialog. Only a button reported as positive acts, by opening the
     * profile screen; the other button triggers nothing here.
     */
    private void showAuthDialog() {

        Bundle bundle = new Bundle();
        bundle.putString("bundle_key_message", "完善资料，成为认证用户");
        bundle.putString("bundle_key_positive", "去认证");
        bundle.putString("bundle_key_negative", getString(R.string.cancel));

        ToastMessageDialog mMessageDialog = ToastMessageDialog.newInstance(bundle);
        mMessageDialog.show(getSupportFragmentManager(), "toast_message_dialog");
        mMessageDialog.setOnButtonClickListener(new ToastMessageDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(View view, String btnType) {

                if (btnType.equals("positive")) {
                    // 跳转到成为认证用户页面
                    PersonProfileActivity.jumpProfileActivity(context);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on the result code, not the request code, so any child screen returning
        // ProjectPublishBaseActivity.EDIT_RESULT_CODE schedules the same delayed refresh as
        // initView. Other results change nothing.
        switch (resultCode) {
            case ProjectPublishBaseActivity.EDIT_RESULT_CODE:
                refreshHandler.sendEmptyMessageDelayed(0, 500);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Puts the list kind, one of the TYPE_ constants, in the project_type extra and starts the
     * list without waiting for a result.
     */
    public static void jumpProjectListActivity(Activity activity, int project_type) {
        Intent intent = new Intent(activity, PersonProjectListActivity.class);
        intent.putExtra("project_type", project_type);
        activity.startActivity(intent);
    }
}
