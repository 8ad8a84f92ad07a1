/*
 * Unit tests on Robolectric that cover the login API, the reply-list adapter, the refresh helper
 * and the string checks. login sends a request through NetCenter and blocks in waitFor until the
 * callback stores one of two results: the parsed reply, or the error code joined to the message.
 * The other tests build views with the test application and check the rows and flags these
 * produce.
 */
package mobi.broil.library;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import mobi.broil.library.http.NetCenter;
import mobi.broil.library.http.callback.VolleyListener;
import mobi.broil.library.utils.StringUtil;
import mobi.broil.library.utils.ViewUtil;
import mobi.talrolor.cactus.AppTestBase;
import mobi.talrolor.cactus.R;
import mobi.talrolor.cactus.adapter.KnowledgeReplyListAdapter;
import mobi.talrolor.cactus.app.Api;
import mobi.talrolor.cactus.entitys.KnowledgeCommentsListReturn.Reply;
import mobi.talrolor.cactus.entitys.LoginInfoReturn;

import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;

public class LibraryTest extends AppTestBase {

    private static Object login(String password) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("username", "13800000000");
        params.put("password", password);
        // Holds whichever result the callback stores; null means no result has arrived yet.
        AtomicReference<Object> result = new AtomicReference<>();
        NetCenter.sendVolleyRequest(Api.Account.LOGIN, params, new VolleyListener(LoginInfoReturn.class, new VolleyListener.VolleyJsonCallBack() {
            public void onResponse(Object object) { result.set(object); }
            // The error code and message are concatenated, so code 1 with message M becomes "1M".
            public void onError(int errorCode, String errorMsg) { result.set(errorCode + errorMsg); }
        }));
        waitFor(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void requestSucceedsOrShowsServersRefusal() throws Exception {
        // The right password must parse into a LoginInfoReturn carrying the user's name. The wrong
        // one must fail with code 1 and the server's message.
        assertEquals("张三", ((LoginInfoReturn) login("123456")).getData().getUser_info().getName());
        assertEquals("1密码错误", login("bad"));
    }

    @Test
    public void replaceAllWithOwnListKeepsRows() {
        List<Reply> replies = new ArrayList<>();
        replies.add(new Gson().fromJson("{\"user_user_name\":\"李四\",\"reply_content\":\"好\"}", Reply.class));
        KnowledgeReplyListAdapter adapter = new KnowledgeReplyListAdapter(getApplication(), replies);
        // Passing in the adapter's own list checks that replacing with the same list keeps its one
        // row instead of clearing it.
        adapter.replaceAll(replies);
        assertEquals(1, adapter.getCount());
        TextView text = (TextView) adapter.getView(0, null, new FrameLayout(getApplication())).findViewById(R.id.reply_tv_content);
        // The row text is the user name, a full-width colon, then the reply content.
        assertEquals("李四：好", text.getText().toString());
    }

    @Test
    public void setRefreshingNotifiesListener() {
        SwipeRefreshLayout layout = new SwipeRefreshLayout(getApplication());
        boolean[] called = {false};
        layout.setOnRefreshListener(() -> called[0] = true);
        // SwipeRefreshLayout.setRefreshing alone doesn't call the listener. This checks that the
        // helper, called with these flags, both calls the listener and leaves the layout
        // refreshing.
        ViewUtil.setRefreshing(layout, true, true);
        assertTrue(called[0]);
        assertTrue(layout.isRefreshing());
    }

    @Test
    public void stringRules() {
        // A phone number must be 11 digits starting with 1. The two failing cases change the first
        // digit and drop one digit.
        assertTrue(StringUtil.isPhone("13800000000"));
        assertFalse(StringUtil.isPhone("23800000000"));
        assertFalse(StringUtil.isPhone("1380000000"));
        assertTrue(StringUtil.isEmail("zhangsan@example.com"));
        assertFalse(StringUtil.isEmail("zhangsan@"));
        // An emoji written as a surrogate pair counts. Chinese characters, spaces and ASCII must
        // not count.
        assertTrue(StringUtil.containsEmoji("好\uD83D\uDE00"));
        assertFalse(StringUtil.containsEmoji("好的 ok"));
        // For a phone, masking keeps the first 3 and the last 4 digits with four stars between.
        // For an email, it keeps the first character and everything from @ onward, with four stars
        // between.
        assertEquals("138****5678", StringUtil.setMobileInvisible("13812345678"));
        assertEquals("z****@example.com", StringUtil.setMobileInvisible("zhangsan@example.com"));
    }
}
