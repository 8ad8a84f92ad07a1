/*
 * Tests for another user's profile card and the actions reached from it. An uncertified viewer
 * sees masked contact details, is pointed at certification instead of chatting, and cannot dial. A
 * certified viewer sees the full details and can dial and chat. The tests also cover adding a
 * contact, hiding the action buttons on the user's own card, and the report screen's input checks.
 * Cards load asynchronously, so card waits until the name is filled.
 */
package mobi.talrolor.cactus.fragment.moments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import mobi.talrolor.cactus.AppTestBase;
import mobi.talrolor.cactus.R;
import mobi.talrolor.cactus.dao.CustomUserDao;
import mobi.talrolor.cactus.fragment.person.PersonProfileActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MomentsJobsTest extends AppTestBase {

    private static MomentsUserProfileActivity card(String userId) throws Exception {
        MomentsUserProfileActivity a = start(MomentsUserProfileActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MomentsUserProfileActivity.class).putExtra("user_id", userId));
        // An empty name means the user data has not arrived yet.
        waitFor(() -> text(a, R.id.user_name).length() > 0);
        return a;
    }

    /**
     * Searches the decor view, so any id in the window can be read.
     */
    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void click(View v) {
        v.performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * The fourth child of the title bar is the right-hand action: report on the card, submit on
     * the report screen.
     */
    private static View right(Activity a) {
        return ((ViewGroup) a.findViewById(R.id.title_bar)).getChildAt(3);
    }

    /**
     * Logged in as an uncertified user, so the mobile and email are masked and the send button
     * offers certification.
     */
    @Test
    public void uncertifiedCardMasksAddsAndHidesButtons() throws Exception {
        loginAs("13800000000", "123456");
        MomentsUserProfileActivity a = card("4");
        assertEquals("王五 广州南粤信托有限公司 稳健投资 风控经理 广州市天河区珠江新城 137****0004 w****@example.com 去认证",
                String.join(" ", text(a, R.id.user_name), text(a, R.id.user_company), text(a, R.id.user_signature),
                        text(a, R.id.user_position), text(a, R.id.user_address), text(a, R.id.user_mobile),
                        text(a, R.id.user_email), text(a, R.id.btn_send_msg)));
        // The certification dialog's positive button leads to PersonProfileActivity.
        click(a.findViewById(R.id.btn_send_msg));
        View dialog = a.getSupportFragmentManager().findFragmentByTag("toast_message_dialog").getView();
        click(dialog.findViewById(R.id.dialog_toast_positive));
        assertEquals(PersonProfileActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        click(a.findViewById(R.id.user_profile_activity_mobile)); // the masked number is not dialled
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("toast_message_dialog").isVisible());
        // Adding a contact sends friend_id 4, hides the button once the server answers, and stores
        // the contact locally. A newly opened card for the same user therefore starts with the
        // button hidden.
        click(a.findViewById(R.id.user_btn_add));
        waitFor(() -> a.findViewById(R.id.user_btn_add).getVisibility() == View.GONE);
        assertEquals("4", server.lastParams("user/contact/option").get("friend_id"));
        assertTrue(CustomUserDao.getInstance().hasbeMyContact(4));
        assertEquals(View.GONE, card("4").findViewById(R.id.user_btn_add).getVisibility());
        // User 1 is treated as the logged-in user, so the add, message and report actions are all
        // hidden.
        MomentsUserProfileActivity me = card("1");
        assertEquals(View.GONE, me.findViewById(R.id.user_btn_add).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.btn_send_msg).getVisibility());
        assertEquals(View.GONE, right(me).getVisibility());
        click(right(a));
        follow(a, MomentsReportActivity.class);
    }

    /**
     * Logged in as a certified user, so the full email is shown and the mobile can be dialled.
     */
    @Test
    public void certifiedCardDialsAndChats() throws Exception {
        loginAs("13900000000", "123456");
        MomentsUserProfileActivity a = card("4");
        assertEquals("wangwu@example.com", text(a, R.id.user_email));
        click(a.findViewById(R.id.user_profile_activity_mobile));
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:13700000004", call.getAction() + " " + call.getData());
        // The send button opens a chat with this user.
        click(a.findViewById(R.id.btn_send_msg));
        MomentChatActivity chat = follow(a, MomentChatActivity.class);
        assertEquals("xrq4", chat.getIntent().getStringExtra("hxName"));
        ListView list = chat.findViewById(R.id.chat_lv_messages);
        int before = list.getCount();
        // An empty message adds no row.
        click(chat.findViewById(R.id.chat_btn_send));
        assertEquals(before, list.getCount());
        ((EditText) chat.findViewById(R.id.chat_edt_content)).setText("你好，王五");
        click(chat.findViewById(R.id.chat_btn_send));
        // After a real send, the adapter's first row shows the text and an HH:mm time.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(before + 1, list.getCount());
        assertEquals("你好，王五", text(row, R.id.system_notice_content));
        assertTrue(text(row, R.id.system_notice_time).matches("\\d\\d:\\d\\d"));
    }

    /**
     * Report input is checked in this order: an empty reason, then emoji. Both checks are local
     * and send nothing. A valid reason is sent with report_id 5, and the screen finishes with a
     * success toast.
     */
    @Test
    public void reportRefusesEmptyAndEmojiThenSends() throws Exception {
        loginAs("13800000000", "123456");
        MomentsUserProfileActivity card = card("5");
        click(right(card));
        MomentsReportActivity a = follow(card, MomentsReportActivity.class);
        click(right(a));
        assertEquals("请填写举报理由", ShadowToast.getTextOfLatestToast());
        EditText edit = a.findViewById(R.id.et_content);
        // The emoji check rejects the whole text even when it also contains ordinary characters.
        edit.setText("虚假信息😀");
        click(right(a));
        assertEquals("暂不支持输入表情符号", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastParams("common/report"));
        edit.setText("虚假信息，冒充他人");
        click(right(a));
        waitFor(a::isFinishing);
        assertEquals("举报成功，我们会尽快处理", ShadowToast.getTextOfLatestToast());
        assertEquals("5 虚假信息，冒充他人", server.lastParams("common/report").get("report_id") + " "
                + server.lastParams("common/report").get("msg"));
    }
}
