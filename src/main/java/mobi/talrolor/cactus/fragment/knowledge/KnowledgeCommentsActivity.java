/*
 * Shows the comment thread for one knowledge item and lets the user post a comment or a reply.
 * initView reads the knowledge id from the launch intent and wires pull-to-refresh, the adapter
 * callbacks and scroll paging, then posts a delayed handler message. A full load replaces the list
 * and resets the page index, while reaching the list's end appends pages and moves the index by
 * size. The adapter callbacks set commentId, replyId and isReply, which send reads to choose
 * between posting a comment or a reply. A successful post reloads the whole thread.
 */
package mobi.talrolor.cactus.fragment.knowledge;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.talrolor.cactus.R;
import mobi.talrolor.cactus.app.Api;
import mobi.talrolor.cactus.adapter.KnowledgeCommentsListAdapter;
import mobi.talrolor.cactus.entitys.KnowledgeCommentsListReturn;
import mobi.talrolor.cactus.fragment.activitys.base.BaseActivity;
import mobi.broil.library.base.BaseReturn;
import mobi.broil.library.http.NetCenter;
import mobi.broil.library.http.callback.VolleyListener;
import mobi.broil.library.utils.ViewUtil;
import mobi.broil.library.widget.TitleBar;

/**
 * 评论详情页
 *
 */
public class KnowledgeCommentsActivity extends BaseActivity {

    @Bind(R.id.title_bar)
    TitleBar mTitleBar;
    @Bind(R.id.lv_knowledge_comments)
    ListView lv_knowledge_comments;
    @Bind(R.id.comment_edit_content)
    EditText et_msg;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSRLayout;
    /**
     * Wraps commentsList; after every change the code hands the same list back through replaceAll.
     */
    private KnowledgeCommentsListAdapter mAdapter;
    private boolean isReply = false;

    /**
     * Shared backing list: full loads clear and refill it, paging appends to it.
     */
    private List<KnowledgeCommentsListReturn.Comments> commentsList = new ArrayList<>();

    String knowledgeId;//列表传过来的知识Id
    String commentId;//评论的Id
    /**
     * Null when replying to a top-level comment; setReplyComments then omits reply_id and status.
     */
    String replyId; //回复的UserId

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_knowledge_comments);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Precondition: the intent carries extras with knowledge_id, as
        // jumpKnowledgeCommentsActivity puts them; a null getExtras() here would throw.
        knowledgeId = getIntent().getExtras().getString("knowledge_id");

        mSRLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Pull-to-refresh reloads the full thread, which resets index to 1 and replaces the list.
        mSRLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                getKnowledgeCommentsDetail();
            }
        });

        mAdapter = new KnowledgeCommentsListAdapter(context, commentsList);
        // Tapping a reply keeps both its author's id and its parent comment id, so
        // setReplyComments sends reply_id and status 2.
        mAdapter.setOnReplyListener(new KnowledgeCommentsListAdapter.OnReplyListener() {
            @Override
            public void onReply(KnowledgeCommentsListReturn.Reply reply) {
                replyId = reply.getUser_id();//某人的Id
                commentId = reply.getComment_id();//评论的Id
                et_msg.setHint("回复 " + reply.getUser_user_name());
                isReply = true;
            }
        });
        mAdapter.setOnCommentsListener(new KnowledgeCommentsListAdapter.OnCommentsListener() {
            @Override
            public void onComments(KnowledgeCommentsListReturn.Comments comments) {
                // Replying to a top-level comment sends no reply_id.
                replyId = null;
                commentId = comments.getComment_id();//评论的Id
                et_msg.setHint("回复" + comments.getComment_user_name());
                isReply = true;
            }
        });
        lv_knowledge_comments.setAdapter(mAdapter);

        mTitleBar.setTitle(R.string.knowledge_comments);
        //点击返回
        mTitleBar.setLeftImageView(R.mipmap.arrow_left);
        mTitleBar.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv_knowledge_comments.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 滚动到最顶部
                if (lv_knowledge_comments != null && lv_knowledge_comments.getChildCount() > 0) {
                    // Refresh is enabled only while the first row sits flush with the top, so a
                    // downward swipe mid-list scrolls instead of refreshing.
                    boolean enable = (firstVisibleItem == 0) && (view.getChildAt(firstVisibleItem).getTop() == 0);
                    mSRLayout.setEnabled(enable);

                    //判断lis视图是否滑倒底部
                    if (firstVisibleItem + visibleItemCount == totalItemCount) {
                        if (!isLoading) {
                            loadMoreData();
                        }
                    }
                }
            }
        });

        // Any message to handler turns the refresh indicator on, here 300 ms after the views are
        // set up.
        handler.sendEmptyMessageDelayed(0, 300);
    }

    @OnClick(R.id.btn_msg)
    void send() {
        // Whitespace-only input is ignored; the untrimmed text is what gets sent.
        if (!TextUtils.isEmpty(et_msg.getText().toString().trim())) {
            // isReply picks the endpoint: false posts a new comment, true posts a reply to
            // commentId. It is cleared only after a reply is sent.
            if (!isReply) {
                // Must run before the field is cleared, because setKnowledgeComments reads et_msg
                // synchronously to build its parameters.
                setKnowledgeComments();
                et_msg.setText("");
                et_msg.setHint("评论一下");
            } else {
                setReplyComments();
                et_msg.setText("");
                et_msg.setHint("评论一下");
                isReply = false;
            }
        }
    }

    /**
     * Puts knowledge_id into the extras that initView reads back.
     */
    public static void jumpKnowledgeCommentsActivity(BaseActivity activity, String knowledgeId) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("knowledge_id", knowledgeId);
        intent.putExtras(bundle);
        intent.setClass(activity, KnowledgeCommentsActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The no-argument Handler uses the looper of the thread that creates it; the message's what
     * value is not checked.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ViewUtil.setRefreshing(mSRLayout, true, true);
        }
    };

    /**
     * index is the offset sent with each page request; size is both the page size and the step
     * index moves by.
     */
    int index = 1;
    int size = 10;

    /**
     * True from the moment a page request is sent until either of its callbacks runs.
     */
    private boolean isLoading;

    /**
     * 获取更多数据
     */
    private void loadMoreData() {
        Map<String, String> params = new HashMap<>();
        params.put("knowledge_id", knowledgeId);
        // The index advances before the request goes out. Starting at 1 with size 10, the first
        // page request sends 11 and the next sends 21. A failed page gives its index back.
        params.put("index", "" + (index += size));
        params.put("size", size + "");
        // Set before sending so scroll events that arrive meanwhile do not start another page.
        isLoading = true;
        NetCenter.sendRequest(Api.Knowledge.COMMENT, params, new VolleyListener(KnowledgeCommentsListReturn.class, new VolleyListener.VolleyJsonCallBack() {

            public void onResponse(Object object) {
                KnowledgeCommentsListReturn commentsListReturn = (KnowledgeCommentsListReturn) object;
                loadMoreData(commentsListReturn.getData());

                mSRLayout.setRefreshing(false);
                isLoading = false;
            }

            public void onError(int errorCode, String errorMsg) {
                // Rolls the offset back, e.g. 11 returns to 1, so the same page is requested next
                // time.
                index -= size;
                isLoading = false;  //异常加载完毕请求
                mSRLayout.setRefreshing(false);
                hideProgress();
                showToast(errorMsg);
            }
        }));
    }

    /**
     * 获取知识库评论
     */
    private void getKnowledgeCommentsDetail() {
        // The full load sends no index or size, only the knowledge id.
        Map<String, String> params = new HashMap<>();
        params.put("knowledge_id", knowledgeId);

        NetCenter.sendVolleyRequest(Api.Knowledge.COMMENT, params,
                new VolleyListener(KnowledgeCommentsListReturn.class, new VolleyListener.VolleyJsonCallBack() {
                    @Override
                    public void onResponse(Object object) {
                        mSRLayout.setRefreshing(false);

                        final KnowledgeCommentsListReturn commentsListReturn = (KnowledgeCommentsListReturn) object;
                        // A null data list shows the empty-thread toast and leaves the current
                        // list and index unchanged.
                        if (commentsListReturn.getData() != null && commentsListReturn.getData().size() >= 0) {
                            index = 1;
                            commentsList.clear();
                            commentsList.addAll(commentsListReturn.getData());
                            mAdapter.replaceAll(commentsList);
                            // Resizes the ListView's height to fit its rows through ViewUtil.
                            ViewUtil.setListViewHeightBasedOnChildren(lv_knowledge_comments, context);
                        } else {
                            showToast("暂时还没有人评论~");
                        }
                    }

                    public void onError(int errorCode, String errorMsg) {
                        mSRLayout.setRefreshing(false);
                        showToast(errorMsg);
                    }
                }));
    }

    /**
     * Appends one page. A null or empty page gives its index back, so that page is asked for again.
     */
    private void loadMoreData(List<KnowledgeCommentsListReturn.Comments> comments) {
        if (comments != null && comments.size() != 0) {
            commentsList.addAll(comments);
            mAdapter.replaceAll(commentsList);
        } else {
            // Example: a request sent with index 21 that returns nothing puts index back to 11, so
            // the next scroll to the end asks for 21 again.
            index -= size;
        }
    }

    /**
     * 用户评论
     */
    private void setKnowledgeComments() {
        Map<String, String> params = new HashMap<>();
        params.put("knowledge_id", knowledgeId);
        // The raw field text is read here, before send clears the field.
        params.put("comment_content", et_msg.getText().toString());
        showProgress();
        NetCenter.sendVolleyRequestWithEncode(Api.Knowledge.SEND, params,
                new VolleyListener(BaseReturn.class, new VolleyListener.VolleyJsonCallBack() {
                    @Override
                    public void onResponse(Object object) {
                        showToast("评论成功！");
                        hideProgress();
                        // Reloads the thread so the new comment appears; this also resets paging.
                        getKnowledgeCommentsDetail();
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        showToast(errorMsg);
                        hideProgress();
                    }
                }));
    }

    /**
     * 用户评论回复
     */
    private void setReplyComments() {
        Map<String, String> params = new HashMap<>();
        params.put("comment_id", commentId);
        params.put("reply_content", et_msg.getText().toString());
        // status 2 goes out only together with reply_id, that is, when answering a reply rather
        // than a top-level comment.
        if (replyId != null) {
            params.put("reply_id", replyId);
            params.put("status", "2");
        }
        showProgress();
        NetCenter.sendVolleyRequestWithEncode(Api.Knowledge.REPLY, params,
                new VolleyListener(BaseReturn.class, new VolleyListener.VolleyJsonCallBack() {
                    @Override
                    public void onResponse(Object object) {
                        showToast("评论成功！");
                        hideProgress();
                        // Same as after a new comment: a full reload shows the reply and resets
                        // paging.
                        getKnowledgeCommentsDetail();
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        showToast(errorMsg);
                        hideProgress();
                    }
                }));
    }

    @Override
    public void onBackPressed() {
        finish();
        // Called after finish: no enter animation, and this screen leaves with the slide-out
        // animation.
        overridePendingTransition(0, R.anim.slide_out_to_left_from_right);
    }
}
