/*
 * Runs one knowledge search per press of the search button. It trims the key, requests page 1 of
 * up to size results, and on reply refills the shared list and installs a fresh adapter that
 * carries the key for highlighting. Tapping a result passes that Knowledge and the tap's screen
 * point to the content screen, with the default transition turned off.
 */
package mobi.talrolor.cactus.fragment.knowledge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.talrolor.cactus.R;
import mobi.talrolor.cactus.adapter.KnowledgeListAdapter;
import mobi.talrolor.cactus.app.Api;
import mobi.talrolor.cactus.entitys.KnowledgeListReturn;
import mobi.talrolor.cactus.fragment.activitys.base.BaseActivity;
import mobi.broil.library.http.NetCenter;
import mobi.broil.library.http.callback.VolleyListener;
import mobi.broil.library.utils.CommonUtil;

/**
 * 知识搜索：结果中的关键字标红
 */
public class KnowledgeSearchActivity extends BaseActivity {

    @Bind(R.id.search_edt_key)
    EditText keyEdit;
    @Bind(R.id.search_lv_result)
    ListView resultListView;

    /**
     * The same list is given to every adapter and is indexed by onResultItemClick, so it has to
     * hold exactly what the list view shows.
     */
    private List<KnowledgeListReturn.Knowledge> knowledgeList = new ArrayList<>();
    /**
     * Only page 1 is ever requested, so at most 20 results are shown per search.
     */
    private int size = 20;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_knowledge_search);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // A null key means no highlighting, and the list is empty until the first search.
        resultListView.setAdapter(new KnowledgeListAdapter(context, knowledgeList, null));
    }

    @OnClick(R.id.search_img_back)
    void onBackClick() {
        finish();
    }

    @OnClick(R.id.search_btn_search)
    void onSearchClick() {
        // Trimmed, so a key made only of spaces counts as empty and is rejected with a toast.
        final String key = keyEdit.getText().toString().trim();
        if (key.length() == 0) {
            showToast("请输入搜索内容");
            return;
        }
        CommonUtil.hideKeyBoard(context);
        Map<String, String> params = new HashMap<>();
        params.put("key", key);
        params.put("index", "1");
        // Sent as text, so the request carries the value "20".
        params.put("size", "" + size);
        showProgress();
        NetCenter.sendVolleyRequestWithEncode(Api.Knowledge.SEARCH, params, new VolleyListener(KnowledgeListReturn.class, new VolleyListener.VolleyJsonCallBack() {
            @Override
            public void onResponse(Object object) {
                hideProgress();
                List<KnowledgeListReturn.Knowledge> list = ((KnowledgeListReturn) object).getData();
                // Cleared even when the reply has no data, so old results never remain; a null
                // list leaves it empty and leads to the no-result toast.
                knowledgeList.clear();
                if (list != null) {
                    knowledgeList.addAll(list);
                }
                // the adapter takes the key at construction, so each search gets a new one
                resultListView.setAdapter(new KnowledgeListAdapter(context, knowledgeList, key));
                if (knowledgeList.isEmpty()) {
                    showToast(R.string.knowledge_search_no_result);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // On error the previous results stay on screen and only the message is shown.
                hideProgress();
                showToast(errorMsg);
            }
        }));
    }

    @OnItemClick(R.id.search_lv_result)
    void onResultItemClick(View view, int position) {
        int[] startingLocation = new int[2];
        view.getLocationOnScreen(startingLocation);
        // x moves to the row's horizontal centre while y stays at its top edge, e.g. a row
        // starting at x=0 and 1080 wide gives x=540.
        startingLocation[0] += view.getWidth() / 2;
        KnowledgeContentsActivity.jumpKnowledgeContentActivity(context, knowledgeList.get(position), startingLocation);
        // Two zero animations passed right after starting the next screen turn off the default
        // window transition.
        overridePendingTransition(0, 0);
    }

    public static void jumpKnowledgeSearchActivity(BaseActivity activity) {
        activity.startActivity(new Intent(activity, KnowledgeSearchActivity.class));
    }
}
