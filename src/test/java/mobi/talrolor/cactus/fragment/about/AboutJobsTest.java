/*
 * Drives the about list, the feedback form and the in-app web page through their views. Each tap
 * is followed by an idle of the main looper. follow or getNextStartedActivity then reads what the
 * tap launched, and waitFor covers the steps that need a server answer.
 */
package mobi.talrolor.cactus.fragment.about;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import mobi.talrolor.cactus.AppTestBase;
import mobi.talrolor.cactus.R;
import mobi.talrolor.cactus.fragment.activitys.CommonWebView;
import mobi.talrolor.cactus.fragment.activitys.SplashActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AboutJobsTest extends AppTestBase {

    private static void click(View v) {
        v.performClick();
        // idle runs only tasks that are already due, so server answers still need waitFor.
        shadowOf(getMainLooper()).idle();
    }

    private static View bar(Activity a, int child) {
        // The tests use title bar child 0 as back, child 2 as the title text and child 3 as the
        // submit action.
        return ((ViewGroup) a.findViewById(R.id.title_bar)).getChildAt(child);
    }

    private static void row(Activity a, int table, int i) {
        // Table rows sit at even child indexes, so row i is child 2i.
        click(((ViewGroup) a.findViewById(table)).getChildAt(2 * i));
    }

    @Test
    public void aboutRowsOpenFeedbackCallAboutUsAgreementAndGuide() throws Exception {
        AboutActivity a = start(AboutActivity.class);
        row(a, R.id.about_table_view, 0);
        follow(a, AboutFeedbackActivity.class);
        row(a, R.id.about_table_view, 1);
        Intent call = shadowOf(a).getNextStartedActivity();
        // Action and data are joined into one string, so a single assertion reports both on a
        // mismatch.
        assertEquals(Intent.ACTION_CALL + " tel:000-12345678", call.getAction() + " " + call.getData());
        row(a, R.id.about_table_view, 2);
        AboutusActivity us = follow(a, AboutusActivity.class);
        row(us, R.id.aboutus_table_view, 0);
        CommonWebView web = follow(us, CommonWebView.class);
        assertEquals("服务协议", ((TextView) bar(web, 2)).getText().toString());
        // The agreement is a bundled asset page loaded through the android_asset file URL.
        assertEquals("file:///android_asset/service_protocol.html", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        row(us, R.id.aboutus_table_view, 1);
        SplashActivity guide = follow(us, SplashActivity.class);
        ((ViewPager) guide.findViewById(R.id.splash_viewpager)).setCurrentItem(3, false);
        click(guide.findViewById(R.id.splash_img_start));
        assertTrue(guide.isFinishing());
        // Opened from About us, the guide finishes without launching anything.
        assertNull(shadowOf(guide).getNextStartedActivity());
    }

    @Test
    public void feedbackRefusesEmptyAndEmojiKeepsTextOnErrorThenSends() throws Exception {
        loginAs("13800000000", "123456");
        AboutFeedbackActivity a = start(AboutFeedbackActivity.class);
        EditText edit = a.findViewById(R.id.et_content);
        // The first submit goes with the text still empty; the second carries text with an emoji.
        click(bar(a, 3));
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        edit.setText("很好用👍");
        click(bar(a, 3));
        assertEquals("暂不支持输入表情符号", ShadowToast.getTextOfLatestToast());
        // No params were recorded for the feedback path, so neither refused input reached the
        // server.
        assertNull(server.lastParams("common/comment"));
        // With the server failing, the screen is expected to stay open with the typed text kept,
        // so the same text can be sent again.
        server.failAll(true);
        edit.setText("希望增加搜索功能");
        click(bar(a, 3));
        waitFor(() -> "服务器错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertEquals("希望增加搜索功能", edit.getText().toString());
        server.failAll(false);
        // The text is resent unchanged once the server works again; success closes the screen and
        // the server receives the text as msg.
        click(bar(a, 3));
        waitFor(a::isFinishing);
        assertEquals("反馈成功，感谢您的宝贵意见", ShadowToast.getTextOfLatestToast());
        assertEquals("希望增加搜索功能", server.lastParams("common/comment").get("msg"));
    }

    @Test
    public void webPageKeepsTitleOnRecreateGoesBackThenCloses() throws Exception {
        String first = server.baseUrl() + "files/a.html", link = server.baseUrl() + "files/b.html";
        // setClassName with a package string builds the intent without needing a Context.
        Intent intent = new Intent().setClassName("mobi.talrolor.cactus", CommonWebView.class.getName());
        ActivityController<CommonWebView> c = Robolectric.buildActivity(CommonWebView.class,
                intent.putExtra("Url", first).putExtra("Title", "帮助")).setup();
        // recreate destroys and rebuilds the activity, so the title and URL checked below must
        // survive that round trip.
        CommonWebView a = c.recreate().get();
        assertEquals("帮助", ((TextView) bar(a, 2)).getText().toString());
        WebView web = a.findViewById(R.id.webView);
        assertEquals(first, web.getUrl());
        // Calls the client's override hook directly, as a tapped link would, and expects the page
        // to load the link in place.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
        assertEquals(link, web.getUrl());
        // the shadow keeps no history of its own
        shadowOf(web).pushEntryToHistory(first);
        // The history holds first and then link, so one back step returns to first; the second
        // back finds nothing left and finishes the activity.
        shadowOf(web).pushEntryToHistory(link);
        click(bar(a, 0));
        assertEquals(first, web.getUrl());
        assertFalse(a.isFinishing());
        click(bar(a, 0));
        assertTrue(a.isFinishing());
    }
}
