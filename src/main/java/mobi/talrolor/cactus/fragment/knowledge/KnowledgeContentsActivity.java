/*
 * Shows the detail screen of one knowledge item. The item arrives as a serialized extra, and the
 * screen opens with a reveal animation that starts from the tapped row. initView configures the
 * title bar and the WebView, then requests the item's details. The response fills the header image
 * and the HTML body, and adds recommended companies to the list. The content layout stays hidden
 * until the reveal view reports STATE_FINISHED. Opening comments or a company profile first
 * requires a logged-in user.
 */
package mobi.talrolor.cactus.fragment.knowledge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.talrolor.cactus.R;
import mobi.talrolor.cactus.app.Api;
import mobi.talrolor.cactus.adapter.KnowledgeRecommendListAdapter;
import mobi.talrolor.cactus.app.MobiAppInfos;
import mobi.talrolor.cactus.entitys.KnowledgeContentReturn;
import mobi.talrolor.cactus.entitys.KnowledgeListReturn;
import mobi.talrolor.cactus.fragment.activitys.base.BaseActivity;
import mobi.talrolor.cactus.fragment.activitys.login.LoginActivity;
import mobi.talrolor.cactus.fragment.moments.MomentsUserProfileActivity;
import mobi.talrolor.cactus.widget.RevealBackgroundView;
import mobi.broil.library.http.NetCenter;
import mobi.broil.library.http.callback.VolleyListener;
import mobi.broil.library.utils.StringUtil;
import mobi.broil.library.utils.ViewUtil;
import mobi.broil.library.widget.TitleBar;

public class KnowledgeContentsActivity extends BaseActivity implements RevealBackgroundView.OnStateChangeListener {

    @Bind(R.id.revealBackgroundView)
    RevealBackgroundView vRevealBackground;
    @Bind(R.id.content_Layout)
    LinearLayout contentLayout;
    @Bind(R.id.title_bar)
    TitleBar mTitleBar;
    @Bind(R.id.tv_knowledge_title)
    TextView titleText;
    @Bind(R.id.tv_look)
    TextView tv_look;
    @Bind(R.id.v_up)
    View up;
    @Bind(R.id.v_down)
    View down;
    @Bind(R.id.tv_recommend)
    TextView recommend;
    @Bind(R.id.img_knowledge_icon)
    ImageView picImage;
    @Bind(R.id.webView)
    WebView mWebView;

    @Bind(R.id.lv_knowledge_recommend)
    ListView lvKnowledgesRecommend;

    /**
     * The adapter is built over companyList, so rows appended there appear once replaceAll is
     * called.
     */
    private KnowledgeRecommendListAdapter mAdapter;

    private List<KnowledgeContentReturn.Company> companyList = new ArrayList<>();

    /**
     * Read from the "entity" extra in initView. Its id keys the detail request and the comments
     * screen.
     */
    KnowledgeListReturn.Knowledge knowledge;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_knowledge_content);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mAdapter = new KnowledgeRecommendListAdapter(context, companyList);
        lvKnowledgesRecommend.setAdapter(mAdapter);
        // This requires the extras written by jumpKnowledgeContentActivity. If the activity is
        // started without extras, getExtras returns null and this line throws a
        // NullPointerException.
        knowledge = (KnowledgeListReturn.Knowledge) getIntent().getExtras().getSerializable("entity");
        // Hidden until onStateChange sees STATE_FINISHED, so the content never shows over a
        // running reveal.
        contentLayout.setVisibility(View.INVISIBLE);
        mTitleBar.setTitle(R.string.knowledge_detail);
        mTitleBar.setLeftImageView(R.mipmap.arrow_left);
        mTitleBar.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText.setText(knowledge.getKnowledge_name());
        // The settings are applied before getKnowledgeDetail, so the HTML loaded from its response
        // runs with JavaScript and DOM storage turned on.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        getKnowledgeDetail();
        setupRevealBackground(savedInstanceState);
    }

    private void setupRevealBackground(Bundle savedInstanceState) {
        vRevealBackground.setOnStateChangeListener(this);
        if (savedInstanceState == null) {
            // On a fresh start, the screen coordinates come from the caller's "start_location"
            // extra.
            final int[] startingLocation = getIntent().getIntArrayExtra("start_location");
            vRevealBackground.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // The listener removes itself, so the reveal starts only once, on the
                            // first draw, when the view has been laid out and has its size.
                            vRevealBackground.getViewTreeObserver().removeOnPreDrawListener(this);
                            vRevealBackground.startFromLocation(startingLocation);
                            return true;
                        }
                    });
        } else {
            // After a restore there is no tap location to start from, so the view jumps to its end
            // state.
            vRevealBackground.setToFinishedFrame();
        }
    }

    @OnClick(R.id.tv_look)
    void lookComments() {
        // An empty or null login user id sends the user to the login screen instead of the
        // comments.
        if (StringUtil.isNullOrEmpty(getLoginUserId())) {
            LoginActivity.jumpActivityLogin(context);
        } else {
            KnowledgeCommentsActivity.jumpKnowledgeCommentsActivity(context, knowledge.getKnowledge_id());
        }
    }

    @OnItemClick(R.id.lv_knowledge_recommend)
    void onCompanyItemClick(int position) {
        if (StringUtil.isNullOrEmpty(getLoginUserId())) {
            LoginActivity.jumpActivityLogin(context);
        } else {
            // The position indexes companyList, which holds the same rows as the adapter.
            KnowledgeContentReturn.Company company = companyList.get(position);
            MomentsUserProfileActivity.jumpUserProfileActivity(context, false, company.getUser_id());
        }
    }

    private void getKnowledgeDetail() {
        Map<String, String> params = new HashMap<>();
        params.put("knowledge_id", knowledge.getKnowledge_id());
        NetCenter.sendVolleyRequest(Api.Knowledge.VIEW, params, new VolleyListener(KnowledgeContentReturn.class, new VolleyListener.VolleyJsonCallBack() {
            @Override
            public void onResponse(Object object) {
                KnowledgeContentReturn knowledgeContentReturn = (KnowledgeContentReturn) object;
                initKnowledgeData(knowledgeContentReturn.getData());
                List<KnowledgeContentReturn.Company> list = knowledgeContentReturn.getData().getList();
                // The divider views and the recommendation heading are shown only when at least
                // one company is returned. Otherwise they keep their layout visibility.
                if (list.size() > 0) {
                    up.setVisibility(View.VISIBLE);
                    down.setVisibility(View.VISIBLE);
                    recommend.setVisibility(View.VISIBLE);
                }
                // The list is appended to, not replaced, so each response adds its rows to any
                // rows already present.
                companyList.addAll(list);
                mAdapter.replaceAll(companyList);
                // This runs after the adapter has the new rows, so the height is computed from
                // them.
                ViewUtil.setListViewHeightBasedOnChildren(lvKnowledgesRecommend, context);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                showToast(errorMsg);
            }
        }));
    }

    private void initKnowledgeData(KnowledgeContentReturn.KnowledgeContent knowledgeContent) {
        // The picture comes from the detail response, not from the list entity.
        ImageLoader.getInstance().displayImage(knowledgeContent.getKnowledge_pic(), picImage, MobiAppInfos.ImageLoaderOptions.getItemImageOptions());
        String css = "<link rel=\"stylesheet\" href=\"file:///android_asset/css/news.css\" type=\"text/css\">";
        // The server body is wrapped in a full HTML page that links the bundled news.css
        // stylesheet from the app assets.
        String html = "<html><head>" + css + "</head><body>" + knowledgeContent.getKnowledge_content() + "</body></html>";
        // Only the opening tag of the placeholder div is removed from the content.
        html = html.replace("<div class=\"img-place-holder\">", "");
        mWebView.loadDataWithBaseURL("x-data://base", html, "text/html", "UTF-8", null);
    }

    /**
     * start knowledge content activity
     *
     * @param activity activity from
     * @param entity   knowledge entity
     */
    public static void jumpKnowledgeContentActivity(BaseActivity activity, KnowledgeListReturn.Knowledge entity, int[] location) {
        // The keys "entity" and "start_location" must match the keys read in initView and
        // setupRevealBackground.
        Bundle bundle = new Bundle();
        bundle.putSerializable("entity", entity);
        bundle.putIntArray("start_location", location);
        Intent intent = new Intent(activity, KnowledgeContentsActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public void onStateChange(int state) {
        if (state == RevealBackgroundView.STATE_FINISHED) {
            // This is the only place that makes the content visible.
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        // A zero enter animation is used, so only the slide-out of this screen is seen.
        overridePendingTransition(0, R.anim.slide_out_to_left_from_right);
    }


}
