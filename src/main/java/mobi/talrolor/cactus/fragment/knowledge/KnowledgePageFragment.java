/*
 * Shows one page of the knowledge list for a single type. It loads items in pages of six,
 * refreshes on swipe, appends the next page when scrolled to the end, and opens the detail screen
 * when a row is tapped. getKnowledgeData resets to the first page and replaces the list;
 * loadMoreData advances the index and appends. isLoading lets only one scroll-triggered load run
 * at a time, and hasMoreData stops paging once a page comes back empty. refreshCount lets a
 * more-load response that arrives after a refresh be ignored.
 */
package mobi.talrolor.cactus.fragment.knowledge;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.talrolor.cactus.R;
import mobi.talrolor.cactus.app.Api;
import mobi.talrolor.cactus.adapter.KnowledgeListAdapter;
import mobi.talrolor.cactus.entitys.KnowledgeListReturn;
import mobi.talrolor.cactus.fragment.activitys.base.BaseFragment;
import mobi.broil.library.http.NetCenter;
import mobi.broil.library.http.callback.VolleyListener;

public class KnowledgePageFragment extends BaseFragment {

    public static final String ARG_TYPE = "ARG_TYPE";
    @Bind(R.id.lv_knowledge)
    ListView lvKnowledges;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSRLayout;
    private KnowledgeListAdapter mAdapter;
    private int type;
    private boolean isLoading;
    private boolean hasMoreData;
    private List<KnowledgeListReturn.Knowledge> knowledgeList = new ArrayList<>();
    /**
     * The value sent as "index": 1 after a refresh, then raised by size with each more-load,
     * giving 1, 7, 13 and so on.
     */
    int index = 1;
    int size = 6;
    private int refreshCount; // a refresh makes the answer of a page still on its way stale

    /**
     * @param type init data type
     * @return fragment Instance
     */
    public static KnowledgePageFragment newInstance(int type) {
        KnowledgePageFragment pageFragment = new KnowledgePageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        pageFragment.setArguments(args);
        return pageFragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_knowledge_page;
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The type is set by newInstance. Without the argument it is -1, and "-1" is sent to the
        // server.
        type = getArguments().getInt(ARG_TYPE, -1);

        mSRLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mSRLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getKnowledgeData();
            }
        });

        mAdapter = new KnowledgeListAdapter(mActivity, knowledgeList, null);
        lvKnowledges.setAdapter(mAdapter);
        lvKnowledges.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // This returns early when the views are gone or the list has no children, since
                // getChildAt below would then have nothing to read.
                if (lvKnowledges == null || lvKnowledges.getChildCount() <= 0) return;
                // Swipe-to-refresh is enabled only at the very top, when row 0 is visible and its
                // top is at 0. In that case the child index and the adapter position are the same.
                boolean enable = (firstVisibleItem == 0) && (view.getChildAt(firstVisibleItem).getTop() == 0);
                mSRLayout.setEnabled(enable);
                // Example: with 6 items, first visible 2 and 4 visible, 2 + 4 equals 6, so the
                // next page is requested.
                if ((firstVisibleItem + visibleItemCount == totalItemCount) && !isLoading && hasMoreData) {
                    loadMoreData();
                }
            }
        });
        getKnowledgeData();
    }

    @Override
    protected void initData() {
    }

    @OnItemClick(R.id.lv_knowledge)
    void onKnowledgeItemClick(View view, int position) {
        // The start point is the horizontal centre of the tapped row at its top edge. For a row at
        // screen position (0, 300) with width 720, it is [360, 300].
        int[] startingLocation = new int[2];
        view.getLocationOnScreen(startingLocation);
        startingLocation[0] += view.getWidth() / 2;
        KnowledgeContentsActivity.jumpKnowledgeContentActivity(mActivity, knowledgeList.get(position), startingLocation);
        // The default transition is turned off, so the detail screen's reveal is the only
        // animation seen.
        mActivity.overridePendingTransition(0, 0);
    }

    /**
     * get KnowledgeData
     */
    private void getKnowledgeData() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "" + type);
        // The index is reset to 1 as it is sent, so the next more-load continues from the first
        // page.
        params.put("index", "" + (index = 1));
        params.put("size", "" + size);
        isLoading = true;
        // Bumping the counter here makes any more-load still waiting for its response ignore that
        // response.
        refreshCount++;
        NetCenter.sendRequest(Api.Knowledge.LIST, params, new VolleyListener(KnowledgeListReturn.class, new VolleyListener.VolleyJsonCallBack() {
            @Override
            public void onResponse(Object object) {
                KnowledgeListReturn knowledgeListReturn = (KnowledgeListReturn) object;
                initKnowledgeData(knowledgeListReturn.getData(), true);
                mSRLayout.setRefreshing(false);
                isLoading = false;
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                isLoading = false;
                mSRLayout.setRefreshing(false);
                hideProgress();
                showToast(errorMsg);
            }
        }));
    }

    /**
     * 给knowledgeList加载更多数据
     */
    private void loadMoreData() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "" + type);
        params.put("index", "" + (index = index + size));
        params.put("size", "" + size);
        isLoading = true;
        // The counter is captured at send time, so the response can tell whether a refresh
        // happened since.
        final int refreshAt = refreshCount;
        NetCenter.sendRequest(Api.Knowledge.LIST, params, new VolleyListener(KnowledgeListReturn.class, new VolleyListener.VolleyJsonCallBack() {
            @Override
            public void onResponse(Object object) {
                // A response from before the latest refresh is dropped, so it cannot append rows
                // after the refreshed first page.
                if (refreshAt != refreshCount) return;
                KnowledgeListReturn knowledgeListReturn = (KnowledgeListReturn) object;
                loadMoreData(knowledgeListReturn.getData());
                mSRLayout.setRefreshing(false);
                isLoading = false;
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (refreshAt != refreshCount) return;
                index -= size; // the failed page is asked for again
                isLoading = false;
                mSRLayout.setRefreshing(false);
                hideProgress();
                showToast(errorMsg);
            }
        }));
    }

    /**
     * refresh page data
     *
     * @param knowledge KnowledgeList
     */
    private void initKnowledgeData(List<KnowledgeListReturn.Knowledge> knowledge, boolean isRefresh) {
        // A null list leaves both the rows and hasMoreData unchanged. Any non-null list, even an
        // empty one, replaces the rows and turns more-loading back on.
        if (knowledge != null) {
            hasMoreData = true;
            knowledgeList.clear();
            knowledgeList.addAll(knowledge);
            mAdapter.replaceAll(knowledgeList);
        }
    }

    /**
     * 加载更多数据并刷新页面
     *
     * @param knowledge KnowledgeList
     */
    private void loadMoreData(List<KnowledgeListReturn.Knowledge> knowledge) {
        // A null or empty page stops further loads until the next refresh sets hasMoreData again.
        if (knowledge == null || knowledge.size() == 0) {
            hasMoreData = false;
        } else {
            knowledgeList.addAll(knowledge);
            mAdapter.replaceAll(knowledgeList);
        }
    }
}
