/*
 * Walks the login, registration, password reset and main-menu flows against the server. Helpers
 * type into and read views by id, click and idle the looper, wait for a toast, and consume the
 * next launched class name. getCode fills the verification code by asking the server which code it
 * issued. Preferences, the token and contacts written by one step are read by later steps of the
 * same test, so step order matters.
 */
package mobi.talrolor.cactus.fragment.activitys.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import mobi.broil.library.utils.PreUtils;
import mobi.talrolor.cactus.R;
import mobi.talrolor.cactus.AppTestBase;
import mobi.talrolor.cactus.dao.CustomUserDao;
import mobi.talrolor.cactus.fragment.MainActivity;
import mobi.talrolor.cactus.fragment.about.AboutActivity;
import mobi.talrolor.cactus.fragment.activitys.CommonWebView;
import mobi.talrolor.cactus.fragment.person.PersonProfileActivity;
import mobi.talrolor.cactus.fragment.project.publish.ProjectPublishInfrasActivity;
import mobi.talrolor.cactus.fragment.project.publish.ProjectPublishRealtyActivity;
import mobi.talrolor.cactus.fragment.project.publish.ProjectPublishStockActivity;
import mobi.talrolor.cactus.utils.SharePreferencePersonUtil;
import mobi.talrolor.cactus.utils.SharePreferenceUtil;
import mobi.talrolor.cactus.widget.customdialog.ListSpinnerDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AccountJobsTest extends AppTestBase {

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling runs the click's synchronous work only; anything waiting on the server needs
        // toast or waitFor.
        shadowOf(getMainLooper()).idle();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void toast(String text) throws Exception {
        // Waits rather than asserting at once, because toasts that follow a server answer appear
        // later; a toast already showing the text passes on the first check.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Returns null when nothing was launched; otherwise it consumes the intent, so the next
        // call sees only a later launch.
        return i == null ? null : i.getComponent().getClassName();
    }

    private static void login(LoginActivity login, String pwd) throws Exception {
        type(login, R.id.cet_login_mobile, "13800000000");
        type(login, R.id.cet_login_pwd, pwd);
        click(login, R.id.btn_login);
    }

    @Test
    public void loginChecksInputThenLogsInFromGuide() throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("isFromSplash", true));
        // Each triple is mobile, password and the expected toast: an empty mobile, a too-short
        // mobile, then a valid mobile with no password.
        String[][] bad = {{"", "", "请输入手机号码"}, {"1380000", "1", "手机号码格式不正确"}, {"13800000000", "", "请输入密码"}};
        for (String[] b : bad) {
            type(login, R.id.cet_login_mobile, b[0]);
            type(login, R.id.cet_login_pwd, b[1]);
            click(login, R.id.btn_login);
            assertEquals(b[2], ShadowToast.getTextOfLatestToast());
        }
        // The server recorded no request, so all three inputs were refused before any network
        // call.
        assertTrue(server.requests().isEmpty());
        // A wrong password passes the local checks and is rejected by the server.
        login(login, "000000");
        toast("密码错误");
        // Both the remember-password and auto-login boxes are switched on before the successful
        // login, and the assertions below expect both to be saved.
        click(login, R.id.check_rem_pwd);
        click(login, R.id.check_auto_login);
        login(login, "123456");
        waitFor(login::isFinishing);
        assertEquals("token_1", PreUtils.getStringFromDefault(login, "token", ""));
        assertTrue(SharePreferenceUtil.getRememberPassword(login) && SharePreferenceUtil.getAutoLogin(login));
        assertEquals("13800000000", new SharePreferencePersonUtil(login).getPersonLoginName());
        // A successful login is expected to store contacts 2 and 3 in the local contact store.
        assertTrue(CustomUserDao.getInstance().hasbeMyContact(3) && CustomUserDao.getInstance().hasbeMyContact(2));
        assertEquals(MainActivity.class.getName(), next(login));
        // A second read finds nothing, so the login launched exactly one screen.
        assertNull(next(login));
        LoginActivity again = start(LoginActivity.class);
        assertEquals("13800000000", text(again, R.id.cet_login_mobile));
        // A new login screen is expected to prefill both the saved mobile and the remembered
        // password.
        assertEquals("123456", text(again, R.id.cet_login_pwd));
        SharePreferenceUtil.setRememberPassword(again, false);
        // With remembering turned off, a fresh login screen leaves the password field empty.
        assertEquals("", text(start(LoginActivity.class), R.id.cet_login_pwd));
    }

    private RegisterActivity open(LoginActivity login, View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
        // RegisterActivity serves both registration and password reset; which one shows depends on
        // the view tapped.
        return follow(login, RegisterActivity.class);
    }

    private void getCode(RegisterActivity reg, String mobile) throws Exception {
        type(reg, R.id.cet_register_mobile, mobile);
        click(reg, R.id.btn_get_code);
        // The 60s label shows that the countdown started; the button stays disabled while it runs.
        waitFor(() -> text(reg, R.id.btn_get_code).equals("60s后重发"));
        assertFalse(reg.findViewById(R.id.btn_get_code).isEnabled());
        // server.code returns the code the server issued for that mobile, so the typed code is the
        // right one.
        type(reg, R.id.cet_register_verifycode, server.code(mobile));
    }

    @Test
    public void registerChecksThenCreatesAccount() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        RegisterActivity reg = open(login, ((ViewGroup) login.findViewById(R.id.title_bar)).getChildAt(3));
        TextView link = reg.findViewById(R.id.tv_protocol_link);
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        Intent web = shadowOf(reg).getNextStartedActivity();
        assertEquals(CommonWebView.class.getName(), web.getComponent().getClassName());
        assertEquals("file:///android_asset/service_protocol.html", web.getStringExtra("Url"));
        type(reg, R.id.cet_register_mobile, "1234");
        click(reg, R.id.btn_get_code);
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests().isEmpty());
        getCode(reg, "13800000000");
        type(reg, R.id.cet_register_pwd, "abc123");
        // This toggle checks the agreement box. The third toggle, before the later register tap,
        // unchecks it and the fourth checks it again.
        click(reg, R.id.check_protocol);
        click(reg, R.id.btn_register);
        // The server answers that this mobile is already registered.
        toast("该手机号已注册");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One second later the countdown is expected to read between 50 and 59 seconds; sixty more
        // seconds end it.
        assertTrue(text(reg, R.id.btn_get_code).matches("5\\ds后重发"));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新发送", text(reg, R.id.btn_get_code));
        // A second mobile gets a fresh code and restarts the countdown, which getCode checks
        // again.
        getCode(reg, "13512345678");
        type(reg, R.id.cet_register_verifycode, "1");
        click(reg, R.id.btn_register);
        toast("验证码错误"); // the server checks the typed code
        type(reg, R.id.cet_register_verifycode, server.code("13512345678"));
        click(reg, R.id.check_protocol);
        click(reg, R.id.btn_register);
        // With the box unchecked, registration is refused on the device with the agreement toast.
        assertEquals("请先阅读并同意服务协议", ShadowToast.getTextOfLatestToast());
        click(reg, R.id.check_protocol);
        click(reg, R.id.btn_register);
        toast("注册成功，快去登录吧");
        assertTrue(reg.isFinishing());
        assertEquals("abc123", server.lastParams("account/create").get("password"));
        // After registering, the login screen below is expected to hold the new mobile.
        assertEquals("13512345678", text(login, R.id.cet_login_mobile));
    }

    @Test
    public void resetPasswordSavesIt() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        RegisterActivity reg = open(login, login.findViewById(R.id.tv_forget_pwd));
        // In reset mode the title, label, hint and button text change and the agreement row is
        // hidden.
        assertEquals("重置密码", ((TextView) ((ViewGroup) reg.findViewById(R.id.title_bar)).getChildAt(2)).getText().toString());
        assertEquals("新密码", text(reg, R.id.tv_register_pwd));
        assertEquals("请输入新密码", ((TextView) reg.findViewById(R.id.cet_register_pwd)).getHint().toString());
        assertEquals("提交", text(reg, R.id.btn_register));
        assertEquals(View.GONE, reg.findViewById(R.id.protocol_layout).getVisibility());
        getCode(reg, "13800000000");
        type(reg, R.id.cet_register_pwd, "654321");
        click(reg, R.id.btn_register);
        toast("密码重置成功!");
        // The new password is saved locally and filled into the login screen, which then logs in
        // with it.
        assertEquals("654321", new SharePreferencePersonUtil(login).getPersonPassword());
        assertEquals("654321", text(login, R.id.cet_login_pwd));
        login(login, "654321");
        waitFor(login::isFinishing);
    }

    private static void row(MainActivity main, int index) {
        ((ViewGroup) main.findViewById(R.id.menu_table_view)).getChildAt(index * 2).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static int width(MainActivity main, int id) {
        // The drawable's intrinsic width tells which avatar is shown.
        return ((ImageView) main.findViewById(id)).getDrawable().getIntrinsicWidth();
    }

    @Test
    public void mainMenuOpensScreensAfterLogin() throws Exception {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.civ_avatar);
        // The drawer is read only after one virtual second and a draw pass, giving its opening
        // time to finish.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
        shadowOf(getMainLooper()).idle();
        assertTrue(((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
        assertEquals("登录", text(main, R.id.menu_tv_name));
        assertEquals(48, width(main, R.id.civ_avatar));
        // While logged out, the first five rows all lead to login and row 5 opens About.
        for (int i = 0; i < 5; i++) {
            row(main, i);
            assertEquals(LoginActivity.class.getName(), next(main));
        }
        row(main, 5);
        assertEquals(AboutActivity.class.getName(), next(main));
        row(main, 0);
        // Logging in from the menu's own login screen is expected to update the menu name and both
        // avatars.
        login(follow(main, LoginActivity.class), "123456");
        waitFor(() -> "张三".equals(text(main, R.id.menu_tv_name)));
        // the served avatar is 32 px wide, the default one 48
        waitFor(() -> width(main, R.id.civ_avatar) == 32 && width(main, R.id.menu_img_avatar) == 32);
        row(main, 0);
        assertEquals(PersonProfileActivity.class.getName(), next(main));
        // Rows 1 to 3 each pass their own index as project_type.
        for (int i = 1; i < 4; i++) {
            row(main, i);
            assertEquals(i, shadowOf(main).getNextStartedActivity().getIntExtra("project_type", 0));
        }
        Class<?>[] publish = {ProjectPublishRealtyActivity.class, ProjectPublishInfrasActivity.class, ProjectPublishStockActivity.class};
        for (int i = 0; i < 3; i++) {
            // Row 4 shows the list dialog tagged list_dialog; picking item i opens the i-th
            // publish screen in the array order.
            row(main, 4);
            ListSpinnerDialog dialog = (ListSpinnerDialog) main.getSupportFragmentManager().findFragmentByTag("list_dialog");
            ((ListView) dialog.getView()).performItemClick(null, i, i);
            shadowOf(getMainLooper()).idle();
            assertEquals(publish[i].getName(), next(main));
        }
    }
}
