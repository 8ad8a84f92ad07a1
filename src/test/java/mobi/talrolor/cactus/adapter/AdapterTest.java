/*
 * Exercises list adapters directly, without an activity. Each row is inflated through getView into
 * a throwaway parent, and single views are read by id. The tests cover letter headers and the
 * fixed first row of the contact list, time formatting of news rows, newest-first order of notices
 * built from chat messages, and the comment praise toggle. The praise toggle talks to the server
 * after loginAs.
 */
package mobi.talrolor.cactus.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.google.gson.Gson;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import cn.zgn.xrq.bean.User;
import mobi.broil.library.base.BaseSimpleAdapter;
import mobi.talrolor.cactus.AppTestBase;
import mobi.talrolor.cactus.R;
import mobi.talrolor.cactus.entitys.KnowledgeCommentsListReturn.Comments;
import mobi.talrolor.cactus.entitys.MessageNewsListReturn.MessageNews;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

public class AdapterTest extends AppTestBase {

    /**
     * The parent only supplies layout parameters for inflation and never holds the rows.
     */
    private final FrameLayout parent = new FrameLayout(getApplication());

    private static User user(String username, String name, String letter) {
        User u = new User();
        u.setUsername(username);
        u.setName(name);
        u.setInitialLetter(letter);
        return u;
    }

    private TextView text(android.widget.BaseAdapter adapter, int position, int id) {
        // convertView is null, so every call inflates a new row and no lookup ever reuses an
        // earlier row.
        return (TextView) adapter.getView(position, null, parent).findViewById(id);
    }

    @Test
    public void contactsShowLetterOnFirstRowAndAdministrator() {
        // The letters are G, A, A, B. Row 0 is expected to show the fixed administrator name with
        // its catalog hidden. Row 1 shows A as the first of its letter. Row 2 hides the catalog
        // because it repeats A. Row 3 shows B because the letter changes.
        List<User> users = Arrays.asList(user("xrq3", "x", "G"), user("xrq5", "Amy", "A"),
                user("xrq6", "Ann", "A"), user("xrq7", "Bob", "B"));
        MomentsContactAdapter adapter = new MomentsContactAdapter(getApplication(), users, false);
        assertEquals("管理员", text(adapter, 0, R.id.tv_name).getText().toString());
        assertEquals(View.GONE, text(adapter, 0, R.id.catalog).getVisibility());
        assertEquals("A", text(adapter, 1, R.id.catalog).getText().toString());
        assertEquals(View.GONE, text(adapter, 2, R.id.catalog).getVisibility());
        TextView b = text(adapter, 3, R.id.catalog);
        assertEquals(View.VISIBLE, b.getVisibility());
        assertEquals("B", b.getText().toString());
    }

    @Test
    public void newsRowFormatsTime() {
        // The expected row text is the stored createtime with its trailing seconds removed.
        MessageNews news = new Gson().fromJson("{\"info_title\":\"新闻\",\"createtime\":\"2016-05-02 10:01:00\"}", MessageNews.class);
        BaseSimpleAdapter adapter = new MessageNewsListAdapter(getApplication(), Arrays.asList(news));
        assertEquals("2016-05-02 10:01", text(adapter, 0, R.id.tv_news_date).getText().toString());
    }

    @Test
    public void noticesNewestFirst() throws Exception {
        for (String body : new String[]{"旧", "新"}) {
            // Both messages go to the conversation id that the adapter is built with below.
            EMChatManager.getInstance().sendMessage(EMMessage.createTxtSendMessage(body, "xrqNotice"));
            // The 5 ms pause puts the second message at a later clock reading than the first.
            Thread.sleep(5);
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        SystemNoticeAdapter adapter = new SystemNoticeAdapter(getApplication(), "xrqNotice");
        // refresh is followed by idling, so work it posts to the main looper runs before the count
        // is read.
        adapter.refresh();
        shadowOf(getMainLooper()).idle();
        assertEquals(2, adapter.getCount());
        assertEquals("新", text(adapter, 0, R.id.system_notice_content).getText().toString());
        assertEquals("旧", text(adapter, 1, R.id.system_notice_content).getText().toString());
    }

    /**
     * Taps the icon and waits until the count text matches, because the change lands only after
     * the server answers; then checks which drawable resource the icon was set from.
     */
    private static void praise(View row, String count, int icon) throws Exception {
        ImageView praise = (ImageView) row.findViewById(R.id.comment_img_praise);
        TextView shown = (TextView) row.findViewById(R.id.comment_praise_count);
        praise.performClick();
        waitFor(() -> count.equals(shown.getText().toString()));
        assertEquals(icon, shadowOf(praise.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void praiseTapTogglesFromItsOwnCommentAndKeepsIt() throws Exception {
        loginAs("13800000000", "123456");
        // plain starts not praised with 4 praises; chosen starts praised with 1.
        Comments plain = new Gson().fromJson("{\"comment_id\":\"1\",\"click\":\"0\",\"click_num\":\"4\"}", Comments.class);
        Comments chosen = new Gson().fromJson("{\"comment_id\":\"2\",\"click\":\"1\",\"click_num\":\"1\"}", Comments.class);
        KnowledgeCommentsListAdapter adapter = new KnowledgeCommentsListAdapter(getApplication(), Arrays.asList(plain, chosen));
        View first = adapter.getView(0, null, parent);
        // Both rows are bound before any tap, so taps on the first row show it acts on its own
        // comment rather than the one bound last. Trace: first goes 4 to 5 and becomes chosen,
        // then back to 4; the server's last click carries comment_id 1. The second goes 1 to 0.
        View second = adapter.getView(1, null, parent); // drawn last
        praise(first, "5", R.mipmap.ic_finger_up_chose);
        praise(first, "4", R.mipmap.ic_finger_up);
        assertEquals("1", server.lastParams("knowledge/comment/click").get("comment_id"));
        praise(second, "0", R.mipmap.ic_finger_up);
        // A newly inflated row for position 1 still shows 0, so the toggle was kept on the
        // Comments item; tapping it again gives 1 and the chosen icon.
        View redrawn = adapter.getView(1, null, parent);
        assertEquals("0", ((TextView) redrawn.findViewById(R.id.comment_praise_count)).getText().toString());
        praise(redrawn, "1", R.mipmap.ic_finger_up_chose);
    }
}
