/*
 * Robolectric tests for the knowledge section: the four typed article lists with paging,
 * pull-to-refresh and failure handling, the search screen, the article screen with its
 * recommendations, and the comments screen. Each UI action is followed by idling the main looper,
 * so callbacks posted by clicks, scrolls and adapters finish before the next assertion. Network
 * results arrive asynchronously, so the tests poll with waitFor and then check what the test
 * server recorded. The page and article helpers are shared: they select a tab, wait for rows, and
 * click through into an article.
 */
package mobi.talrolor.cactus.fragment.knowledge;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import mobi.broil.library.utils.ViewUtil;
import mobi.talrolor.cactus.AppTestBase;
import mobi.talrolor.cactus.R;
import mobi.talrolor.cactus.fragment.MainActivity;
import mobi.talrolor.cactus.fragment.activitys.login.LoginActivity;
import mobi.talrolor.cactus.fragment.moments.MomentsUserProfileActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class KnowledgeJobsTest extends AppTestBase {

    /**
     * Runs every task queued on the main looper, so work posted by a click or a scroll has
     * completed before anything is asserted.
     */
    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    private static void click(View v) {
        v.performClick();
        idle();
    }

    /**
     * setSelection scrolls the position into view, and after idling the children are indexed from
     * the first visible position, so the child index is pos minus that position. For example, pos
     * 6 with first visible 2 gives child 4. Scrolling near the end of the list is also what
     * triggers the next page load in the tests below.
     */
    private static View row(ListView lv, int pos) {
        lv.setSelection(pos);
        idle();
        return lv.getChildAt(pos - lv.getFirstVisiblePosition());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The row's view is passed together with pos, which serves as both the position and the id of
     * the click.
     */
    private static void itemClick(ListView lv, int pos) {
        lv.performItemClick(row(lv, pos), pos, pos);
        idle();
    }

    /**
     * Returns the value of one parameter from each recorded request to the path, in the order
     * recorded, so a test can see which page indexes were asked for. A request without the key
     * adds a null.
     */
    private static List<String> sent(String path, String key) {
        return server.requests().stream().filter(e -> e.getKey().equals(path)).map(e -> e.getValue().get(key)).collect(Collectors.toList());
    }

    private static void pull(SwipeRefreshLayout sr) {
        // Robolectric does not run the layout's spinner animation that ends a pull; this is what it calls
        ViewUtil.setRefreshing(sr, true, true);
        idle();
    }

    /**
     * Uses the first ForegroundColorSpan, asserts that it is red and returns the text it covers.
     * Fails if the text is not Spanned or carries no such span.
     */
    private static String red(TextView t) {
        Spanned s = (Spanned) t.getText();
        ForegroundColorSpan c = s.getSpans(0, s.length(), ForegroundColorSpan.class)[0];
        assertEquals(Color.RED, c.getForegroundColor());
        return s.subSequence(s.getSpanStart(c), s.getSpanEnd(c)).toString();
    }

    private static KnowledgeFragment knowledge(MainActivity main) {
        return (KnowledgeFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    private static KnowledgePageFragment page(MainActivity main, int i) throws Exception {
        KnowledgeFragment kf = knowledge(main);
        kf.mTabLayout.getTabAt(i).select();
        idle();
        KnowledgePageFragment p = (KnowledgePageFragment) ((FragmentPagerAdapter) kf.mViewPager.getAdapter()).getItem(i);
        // The page fills its list asynchronously, so the helper waits until the list view exists
        // and has at least one laid-out row.
        waitFor(() -> p.lvKnowledges != null && p.lvKnowledges.getChildCount() > 0);
        return p;
    }

    private static KnowledgeContentsActivity article(MainActivity main, int pos) throws Exception {
        itemClick(page(main, 0).lvKnowledges, pos);
        ActivityController<KnowledgeContentsActivity> c = Robolectric.buildActivity(KnowledgeContentsActivity.class, shadowOf(main).getNextStartedActivity()).create();
        // Checked straight after create, before the article data can arrive: the content stays
        // hidden until it loads.
        assertEquals(View.INVISIBLE, c.get().contentLayout.getVisibility());
        return c.start().postCreate(null).resume().visible().get();
    }

    /**
     * Pages are six rows each, and the index parameter advances by the page size: 1, 7, 13, 19.
     * The second page adds a single row, so the list grows from 6 to 7.
     */
    @Test
    public void listsLoadEachTypePageRefreshAndKeepRowsOnError() throws Exception {
        MainActivity main = start(MainActivity.class);
        String[] names = {"房地产", "基础设施", "股票", "其它"};
        assertEquals(4, knowledge(main).mTabLayout.getTabCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], knowledge(main).mTabLayout.getTabAt(i).getText());
            assertTrue(text(page(main, i).lvKnowledges.getChildAt(0), R.id.tv_topic).startsWith(names[i]));
        }
        KnowledgePageFragment p = page(main, 0);
        ListView lv = p.lvKnowledges;
        // Reaching the last of the first six rows requests the second page.
        row(lv, lv.getCount() - 1);
        waitFor(() -> lv.getCount() == 7);
        row(lv, 6);
        waitFor(() -> sent("knowledge/list", "index").contains("13"));
        // Leaves time for any further load to be sent, so the check for index 19 below is
        // meaningful: no request is expected after the page with index 13.
        Thread.sleep(300);
        row(lv, 0);
        row(lv, 6);
        assertFalse(sent("knowledge/list", "index").contains("19"));
        assertEquals("6", server.lastParams("knowledge/list").get("size"));
        row(lv, 0);
        // A refresh drops the extra row and asks for index 1 again.
        pull(p.mSRLayout);
        waitFor(() -> lv.getCount() == 6);
        assertEquals("1", server.lastParams("knowledge/list").get("index"));
        // With the server failing, a refresh shows the error toast but leaves the six loaded rows
        // in place.
        server.failAll(true);
        pull(p.mSRLayout);
        waitFor(() -> "服务器错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(6, lv.getCount());
        int toasts = ShadowToast.shownToastCount();
        row(lv, 5); // the next page fails, then is asked for again
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        server.failAll(false);
        // Scrolling away and back to the end retries the failed page once the server works again.
        row(lv, 0);
        row(lv, 5);
        waitFor(() -> lv.getCount() == 7);
    }

    /**
     * An empty key only shows a toast and sends no request. The key "风险" returns four results, and
     * the key is marked in red in both the title and the content of the first one.
     */
    @Test
    public void searchShowsKeyInRedAndOpensArticle() throws Exception {
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.edt_search));
        KnowledgeSearchActivity s = follow(main, KnowledgeSearchActivity.class);
        click(s.findViewById(R.id.search_btn_search));
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        // Confirms the empty-key check runs before any network call.
        assertNull(server.lastParams("knowledge/search"));
        s.keyEdit.setText("风险");
        click(s.findViewById(R.id.search_btn_search));
        waitFor(() -> s.resultListView.getCount() == 4);
        View r = row(s.resultListView, 0);
        assertEquals("风险", red(r.findViewById(R.id.tv_topic)));
        assertEquals("风险", red(r.findViewById(R.id.tv_content)));
        itemClick(s.resultListView, 0);
        KnowledgeContentsActivity a = follow(s, KnowledgeContentsActivity.class);
        assertEquals("房地产风险控制（2）", a.titleText.getText().toString());
    }

    /**
     * Before login, both the comments link and a recommendation row open LoginActivity. After
     * login they open the comments for knowledge id 1 and the profile of user 2. The second
     * article has no recommendations, so its recommend block and down marker are gone.
     */
    @Test
    public void articleRevealsContentAndOpensCommentsOrUserWhenLoggedIn() throws Exception {
        MainActivity main = start(MainActivity.class);
        // The wait covers the content being revealed, one recommendation row, and the server
        // picture replacing the default one.
        KnowledgeContentsActivity a = article(main, 0);
        // knowledge.png from the server is 32 px wide, the default picture 48
        waitFor(() -> a.contentLayout.getVisibility() == View.VISIBLE && a.lvKnowledgesRecommend.getCount() == 1
                && ((BitmapDrawable) a.picImage.getDrawable()).getBitmap().getWidth() == 32);
        assertEquals("房地产融资基础（1）", a.titleText.getText().toString());
        String html = shadowOf(a.mWebView).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("file:///android_asset/css/news.css") && html.contains("本文介绍房地产项目的融资基础"));
        assertEquals("李四", text(row(a.lvKnowledgesRecommend, 0), R.id.tv_recommend_name));
        assertEquals(View.VISIBLE, a.recommend.getVisibility());
        assertEquals(View.VISIBLE, a.up.getVisibility());
        click(a.tv_look);
        follow(a, LoginActivity.class);
        itemClick(a.lvKnowledgesRecommend, 0);
        follow(a, LoginActivity.class);
        loginAs("13800000000", "123456");
        click(a.tv_look);
        assertEquals("1", follow(a, KnowledgeCommentsActivity.class).knowledgeId);
        itemClick(a.lvKnowledgesRecommend, 0);
        assertEquals("2", follow(a, MomentsUserProfileActivity.class).getIntent().getStringExtra("user_id"));
        KnowledgeContentsActivity none = article(main, 1);
        // The first article's view request was recorded earlier, so the wait needs knowledge_id 2
        // before it trusts the visibility.
        waitFor(() -> server.lastParams("knowledge/view").get("knowledge_id").equals("2") && none.contentLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.recommend.getVisibility());
        assertEquals(View.GONE, none.down.getVisibility());
    }

    /**
     * Comments come ten per page, and the second page is requested with index 11. A
     * whitespace-only message sends nothing. A successful post reloads the first page with the new
     * comment on top.
     */
    @Test
    public void commentsLoadSendReplyAndPage() throws Exception {
        loginAs("13800000000", "123456");
        MainActivity main = start(MainActivity.class);
        KnowledgeContentsActivity a = article(main, 0);
        click(a.tv_look);
        KnowledgeCommentsActivity c = follow(a, KnowledgeCommentsActivity.class);
        ListView lv = c.lv_knowledge_comments;
        View send = c.findViewById(R.id.btn_msg);
        // No comment list request is recorded yet when the screen first appears.
        assertNull(server.lastParams("knowledge/comment/list"));
        waitFor(() -> lv.getCount() == 10);
        row(lv, 9);
        waitFor(() -> lv.getCount() == 12);
        assertEquals("11", sent("knowledge/comment/list", "index").get(1));
        // Two spaces count as empty, so no create request is sent.
        c.et_msg.setText("  ");
        click(send);
        assertNull(server.lastParams("knowledge/comment/create"));
        click(row(lv, 0).findViewById(R.id.comment_img_praise));
        waitFor(() -> server.lastParams("knowledge/comment/click") != null);
        assertEquals("1", server.lastParams("knowledge/comment/click").get("comment_id"));
        c.et_msg.setText("写得很好，谢谢");
        click(send);
        waitFor(() -> "评论成功！".equals(ShadowToast.getTextOfLatestToast()) && lv.getCount() == 10);
        assertEquals("写得很好，谢谢", server.lastParams("knowledge/comment/create").get("comment_content"));
        assertEquals("写得很好，谢谢", text(row(lv, 0), R.id.comment_tv_content));
        // The comment that was first before the post is now second and shows a praise count of 5.
        assertEquals("5", text(row(lv, 1), R.id.comment_praise_count));
        row(lv, 9);
        waitFor(() -> lv.getCount() == 13);
        // Clicking a reply inside a comment's nested list targets that reply: the hint names its
        // author, and the request carries comment_id 2, reply_id 1 and status 2.
        ListView replies = row(lv, 2).findViewById(R.id.comment_lv_reply);
        itemClick(replies, 0);
        assertEquals("回复 张三", c.et_msg.getHint().toString());
        c.et_msg.setText("同意");
        click(send);
        waitFor(() -> server.lastParams("knowledge/comment/reply") != null);
        Map<String, String> reply = server.lastParams("knowledge/comment/reply");
        assertEquals("2 1 2 同意", reply.get("comment_id") + " " + reply.get("reply_id") + " " + reply.get("status") + " " + reply.get("reply_content"));
        // After the reply, the second comment's reply count reads 3.
        waitFor(() -> text(row(lv, 2), R.id.comment_msg_count).equals("3"));
        // Replying through a comment's message icon targets the comment itself, so only comment_id
        // and the content are sent.
        click(row(lv, 3).findViewById(R.id.comment_img_msg));
        c.et_msg.setText("不错");
        click(send);
        waitFor(() -> "3".equals(server.lastParams("knowledge/comment/reply").get("comment_id")));
        reply = server.lastParams("knowledge/comment/reply");
        assertEquals("不错", reply.get("reply_content"));
        assertFalse(reply.containsKey("reply_id") || reply.containsKey("status"));
    }
}
