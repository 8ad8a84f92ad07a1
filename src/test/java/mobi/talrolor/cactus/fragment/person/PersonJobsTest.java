/*
 * Tests for the personal profile: viewing and confirmed editing, the certification checks and
 * submission, avatar and card photos, signature and company editing, and the personal project
 * lists with load-more, opening and swipe-deletion. The public static helpers (idle, tap, text,
 * toast, dialog, api, photo) are also imported by ProjectJobsTest. profile logs in, optionally
 * makes the server fail before the screen starts, and waits until either the name or a toast
 * appears.
 */
package mobi.talrolor.cactus.fragment.person;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.*;
import java.net.URL;
import java.util.Map;

import javax.imageio.ImageIO;

import mobi.talrolor.cactus.AppTestBase;
import mobi.talrolor.cactus.CactusApplication;
import mobi.talrolor.cactus.R;
import mobi.talrolor.cactus.fragment.MainActivity;
import mobi.talrolor.cactus.fragment.photo.*;
import mobi.talrolor.cactus.utils.SharePreferencePersonUtil;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PersonJobsTest extends AppTestBase {

    public static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Climbs from the given view to the nearest ancestor that has a click listener. A tap on a
     * label or icon inside a clickable row therefore reaches the row. The chain must contain such
     * a view.
     */
    public static void tap(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    public static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the given string; returns
     * null if none matches.
     */
    private static View find(View v, String text) {
        View found = v instanceof TextView && text.equals(((TextView) v).getText().toString()) ? v : null;
        for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) found = find(((ViewGroup) v).getChildAt(i), text);
        return found;
    }

    public static void tap(Activity a, String text) {
        tap(find(a.getWindow().getDecorView(), text));
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Returns the view of the DialogFragment shown under that tag; the dialog must currently be
     * added.
     */
    public static View dialog(AppCompatActivity a, String tag) {
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    /**
     * Sends a GET straight to the test server, bypassing the app, and is used to seed data. The \A
     * delimiter makes Scanner return the whole body as one token.
     */
    public static String api(String query) throws Exception {
        return new java.util.Scanner(new URL(server.baseUrl() + query).openStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /**
     * Walks through the app's photo flow end to end, for both camera and gallery. The request from
     * the starting screen is peeked, not consumed, so its result can be replayed to that screen at
     * the end.
     */
    public static void photo(Activity from, int row, String choice) throws Exception {
        org.robolectric.shadows.ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.grantPermissions(Manifest.permission.CAMERA);
        tap(from, row);
        // Camera permission is granted before the row is tapped. The popup's choices are found by
        // their tags, "take_photo" or "gallery".
        app.getLatestPopupWindow().getContentView().findViewWithTag(choice).performClick();
        Intent request = shadowOf(from).peekNextStartedActivity();
        AddPhotoActivity add = follow(from, AddPhotoActivity.class);
        // This is the intent AddPhotoActivity sends to the camera or the gallery.
        Intent device = shadowOf(add).getNextStartedActivity();
        // Only the camera intent carries EXTRA_OUTPUT. For the gallery, the picked file is
        // returned as the result's data instead.
        Uri out = device.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File file = out == null ? new File(from.getCacheDir(), "pick.png") // else the camera's file behind the FileProvider Uri
                : new File("cache".equals(out.getPathSegments().get(0)) ? from.getCacheDir() : from.getExternalCacheDir(), out.getLastPathSegment());
        // Writes a real 7 by 5 PNG, so later width checks expect 7 px.
        try (OutputStream os = new FileOutputStream(file)) {
            ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", os);
        }
        // Delivers the device result to AddPhotoActivity, then forwards whatever it set to the
        // screen that asked.
        shadowOf(add).receiveResult(device, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(from).receiveResult(request, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
    }

    private static PersonProfileActivity profile(String mobile, boolean fail) throws Exception {
        loginAs(mobile, "123456");
        // The failure switch is set before the screen starts, so the profile load itself can fail.
        server.failAll(fail);
        PersonProfileActivity p = start(PersonProfileActivity.class);
        waitFor(() -> text(p, R.id.person_name).length() > 0 || toast() != null);
        return p;
    }

    /**
     * "编辑" opens a confirm dialog. The positive button enables the fields; the negative button
     * leaves them read-only.
     */
    private static void edit(PersonProfileActivity p, int button) {
        tap(p, "编辑");
        tap(dialog(p, "toast_message_dialog").findViewById(button));
    }

    /**
     * Picks a user type from the list dialog by position; the null view is allowed because only
     * the position is used.
     */
    private static void role(PersonProfileActivity p, int position) {
        tap(p, R.id.person_profile_activity_role);
        ((ListView) dialog(p, "list_dialog")).performItemClick(null, position, position);
        idle();
    }

    /**
     * The certified user's fields are shown read-only with the certify button hidden. Submitting
     * after editing sends all fields, marks the profile as under review, and keeps the role that
     * was loaded unless another one is picked.
     */
    @Test
    public void profileShowsUserEditsAfterConfirmAndAppliesForCertification() throws Exception {
        PersonProfileActivity p = profile("13900000000", false);
        assertEquals("李四", text(p, R.id.person_name));
        assertEquals("金融机构", text(p, R.id.person_role));
        assertEquals("已认证", text(p, R.id.person_auditatus));
        assertEquals(View.GONE, p.findViewById(R.id.btn_audit).getVisibility());
        // Cancelling the edit dialog keeps the name field disabled.
        edit(p, R.id.dialog_toast_negative);
        assertFalse(p.findViewById(R.id.person_name).isEnabled());
        edit(p, R.id.dialog_toast_positive);
        assertTrue(p.findViewById(R.id.person_name).isEnabled());
        assertEquals("上海市浦东新区世纪大道100号", text(p, R.id.person_address));
        ((EditText) p.findViewById(R.id.person_address)).setText("杭州市西湖区文三路90号");
        // The card is not picked again; the value already loaded is resent.
        tap(p, R.id.btn_audit);
        waitFor(() -> "审核中".equals(text(p, R.id.person_auditatus)));
        Map<String, String> sent = server.lastParams("user/updateInfo");
        assertEquals(11, sent.size()); // the ten fields and the token
        assertEquals("1", sent.get("role")); // the loaded role, not picked again
        assertEquals("杭州市西湖区文三路90号", sent.get("address"));
        assertTrue(sent.get("card").endsWith("card2.png"));
        assertEquals("提交成功", toast());
        // Picking the third role shows "中介" and is sent as role 2.
        edit(p, R.id.dialog_toast_positive);
        role(p, 2);
        assertEquals("中介", text(p, R.id.person_role));
        tap(p, R.id.btn_audit);
        // Waiting for the progress dialog to close confirms the profile was reloaded after the
        // second submit.
        waitFor(() -> "2".equals(server.lastParams("user/updateInfo").get("role")) && !ShadowDialog.getLatestDialog().isShowing()); // reloaded
    }

    /**
     * Each tap of the certify button reports only the first failing check. The checks run in this
     * order: name, company, position, phone missing, phone format, email missing, email format,
     * user type, card. Nothing is sent.
     */
    @Test
    public void certificationChecksEachFieldInOrder() throws Exception {
        PersonProfileActivity p = profile("13800000000", true);
        server.failAll(false);
        tap(p, R.id.person_profile_activity_signature); // the stored signature, as the profile did not load
        assertEquals("专注房地产融资", text(follow(p, PersonProfileEditActivity.class), R.id.cet_profile_type));
        edit(p, R.id.dialog_toast_positive);
        // Phone and email appear twice because each gets an invalid value first. For example,
        // "123" produces the format toast, and "13800000000" then passes.
        int[] ids = {R.id.person_name, R.id.person_company, R.id.person_position, R.id.person_phone, R.id.person_phone, R.id.person_mail, R.id.person_mail};
        String[] values = {"张三", "公司", "经理", "123", "13800000000", "x", "a@b.cn"};
        String[] toasts = {"请输入姓名", "请输入公司名称", "请输入职位", "请输入手机号码", "手机号码格式不正确", "请输入邮箱", "邮箱格式不正确"};
        for (int i = 0; i < ids.length; i++) {
            tap(p, R.id.btn_audit);
            assertEquals(toasts[i], toast());
            ((EditText) p.findViewById(ids[i])).setText(values[i]);
        }
        tap(p, R.id.btn_audit);
        assertEquals("请选择用户类型", toast());
        role(p, 0);
        tap(p, R.id.btn_audit);
        assertEquals("请上传商务名片", toast());
        assertNull(server.lastParams("user/updateInfo"));
    }

    /**
     * An uploaded file's public URL is the server base plus "files/" plus the file name recorded
     * by the upload. The avatar URL is saved to the profile and to preferences, and the image is
     * shown from the local 7 px PNG.
     */
    @Test
    public void photosAreShownUploadedAndKept() throws Exception {
        PersonProfileActivity p = profile("13800000000", false);
        photo(p, R.id.person_profile_activity_avatar, "take_photo");
        waitFor(() -> "头像上传成功".equals(toast()));
        String avatar = server.baseUrl() + "files/" + server.lastParams("common/upload").get("file");
        assertEquals(avatar, server.lastParams("user/updateInfo").get("avatar"));
        assertEquals(avatar, new SharePreferencePersonUtil(p).getPersonUserAvatar());
        assertEquals(7, ((BitmapDrawable) ((ImageView) p.findViewById(R.id.person_modify_img_avatar)).getDrawable()).getBitmap().getWidth());

        // The gallery card upload is the second request to common/upload.
        photo(p, R.id.person_profile_activity_card, "gallery");
        waitFor(() -> server.requests().stream().filter(r -> r.getKey().equals("common/upload")).count() == 2);
        // Lets the card view's posted update run before the card is tapped.
        idle();
        String card = server.baseUrl() + "files/" + server.lastParams("common/upload").get("file");
        // Tapping the card opens the photo viewer with the uploaded URL.
        tap(p, R.id.person_card);
        assertEquals(card, follow(p, ScanPhotoActivity.class).getIntent().getStringArrayExtra("urls")[0]);
        edit(p, R.id.dialog_toast_positive);
        tap(p, R.id.btn_audit);
        waitFor(() -> "提交成功".equals(toast()));
        assertEquals(card, server.lastParams("user/updateInfo").get("card"));
    }

    /**
     * With the server failing, the upload reports failure through a toast.
     */
    @Test
    public void failedUploadSaysSo() throws Exception {
        PersonProfileActivity p = profile("13800000000", false);
        server.failAll(true);
        photo(p, R.id.person_profile_activity_avatar, "gallery");
        waitFor(() -> "上传失败".equals(toast()));
    }

    /**
     * Cancelling the signature editor finishes it without a request. Completing it sends
     * user_state and finishes. The edit screen serves other fields too: a company edit sends
     * company and leaves the stored signature alone.
     */
    @Test
    public void signatureIsEditedOrCancelled() throws Exception {
        PersonProfileActivity p = profile("13800000000", false);
        tap(p, R.id.person_profile_activity_signature);
        PersonProfileEditActivity e = follow(p, PersonProfileEditActivity.class);
        assertEquals("专注房地产融资", text(e, R.id.cet_profile_type));
        tap(e, "取消");
        assertTrue(e.isFinishing());
        // The request is peeked so the editor's result can be replayed to the profile below.
        tap(p, R.id.person_profile_activity_signature);
        Intent request = shadowOf(p).peekNextStartedActivity();
        PersonProfileEditActivity e2 = follow(p, PersonProfileEditActivity.class);
        ((EditText) e2.findViewById(R.id.cet_profile_type)).setText("新的签名");
        assertNull(server.lastParams("user/updateInfo"));
        tap(e2, "完成");
        waitFor(e2::isFinishing);
        assertEquals("新的签名", server.lastParams("user/updateInfo").get("user_state"));
        // The editor's result is handed back by hand, and the profile then shows the new
        // signature.
        shadowOf(p).receiveResult(request, shadowOf(e2).getResultCode(), null);
        assertEquals("新的签名", text(p, R.id.person_signature));
        PersonProfileEditActivity.jumpProfileEditActivity(p, "公司名称", "");
        PersonProfileEditActivity company = follow(p, PersonProfileEditActivity.class);
        ((EditText) company.findViewById(R.id.cet_profile_type)).setText("新公司");
        tap(company, "完成");
        waitFor(company::isFinishing);
        assertEquals("新公司", server.lastParams("user/updateInfo").get("company"));
        assertEquals("新的签名", CactusApplication.getInstance().getLoginUserInfo().getUser_state()); // not the company
    }

    private static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.person_lv_projects);
    }

    /**
     * Clicks row i and returns the started intent as a string. The result is "null" when nothing
     * was started.
     */
    private static String open(Activity a, int i) {
        list(a).performItemClick(list(a).getChildAt(i), i, i);
        idle();
        return String.valueOf(shadowOf(a).getNextStartedActivity());
    }

    /**
     * Five extra stock projects are seeded, so the published list holds more than one page: 6 rows
     * at first and 8 after load-more. The rows open different screens by type, and the collected
     * and purchased lists hold one project each.
     */
    @Test
    public void myProjectsFromMenuPageAndOpen() throws Exception {
        loginAs("13900000000", "123456");
        for (int i = 0; i < 5; i++) api("requirement/publish/stock?access_token=token_2&require_title=more" + i);
        MainActivity main = start(MainActivity.class);
        tap(main, "我发布的项目");
        PersonProjectListActivity a = follow(main, PersonProjectListActivity.class);
        assertEquals("我发布的项目", text(a, R.id.toolbar_title));
        waitFor(() -> list(a).getCount() == 6);
        list(a).setSelection(5); // scrolled to the end
        waitFor(() -> list(a).getCount() == 8);
        list(a).setSelection(0);
        idle();
        // The third published row opens the publish screen rather than a detail screen.
        assertTrue(open(a, 0).contains("RealtyDetail"));
        assertTrue(open(a, 1).contains("InfrasDetail"));
        assertTrue(open(a, 2).contains("PublishInfras"));
        String[] menu = {"我收藏的项目", "我购买的项目"}, opens = {"StockDetail", "InfrasDetail"};
        for (int i = 0; i < 2; i++) {
            tap(main, menu[i]);
            PersonProjectListActivity b = follow(main, PersonProjectListActivity.class);
            assertEquals(menu[i], text(b, R.id.toolbar_title));
            waitFor(() -> list(b).getChildCount() == 1);
            assertTrue(open(b, 0).contains(opens[i]));
        }
    }

    /**
     * Simulates a leftward swipe across the first row and then taps the delete button it reveals.
     */
    private static void swipeDelete(ListView l) {
        View row = l.getChildAt(0);
        // The swipe is aimed at the vertical middle of the row, starting 10 px from the right
        // edge.
        float y = row.getTop() + row.getHeight() / 2f, x = l.getWidth() - 10;
        // x only moves after the down event. For a width of 480, the events land at 470, 470, 230
        // and -10.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            l.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
            x -= action == MotionEvent.ACTION_DOWN ? 0 : l.getWidth() / 2f;
        }
        assertTrue(row.getScrollX() > 0);
        // The delete button is the first child of the row's second child, which the swipe has
        // scrolled into view.
        tap(((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(0));
    }

    /**
     * Deletion waits for the server: a failed request keeps both rows and shows the error toast. A
     * successful one sends option_type 2 for requirement 2 and removes the row. The user is
     * uncertified, so opening the remaining project starts nothing and offers certification
     * instead.
     */
    @Test
    public void collectionsDeleteAfterServerAgreesAndUncertifiedGetsDialog() throws Exception {
        loginAs("13800000000", "123456");
        PersonProjectListActivity a = start(PersonProjectListActivity.class);
        waitFor(() -> list(a).getChildCount() == 2);
        server.failAll(true);
        swipeDelete(list(a));
        waitFor(() -> "服务器错误".equals(toast()));
        assertEquals(2, list(a).getCount());
        server.failAll(false);
        swipeDelete(list(a));
        waitFor(() -> list(a).getCount() == 1);
        assertEquals("2", server.lastParams("requirement/option").get("option_type"));
        assertEquals("2", server.lastParams("requirement/option").get("requirement_id"));
        // "null" here means no activity was started.
        assertEquals("null", open(a, 0));
        tap(dialog(a, "toast_message_dialog").findViewById(R.id.dialog_toast_positive));
        follow(a, PersonProfileActivity.class);
    }
}
