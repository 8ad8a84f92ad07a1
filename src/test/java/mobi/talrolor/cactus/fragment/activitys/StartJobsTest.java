/*
 * Covers the update prompt that WelcomeActivity shows when the server reports a newer version
 * code, plus the four-page guide. promptUpdate raises the served code to 202, waits for the popup
 * and keeps its content view in prompt so text() can read its fields. Each test then takes one
 * path: later, install now, or a failed download. toLastPage pages through the guide, taps start
 * and hands back the finishing activity.
 */
package mobi.talrolor.cactus.fragment.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import mobi.talrolor.cactus.AppTestBase;
import mobi.talrolor.cactus.R;
import mobi.talrolor.cactus.fragment.about.AboutusActivity;
import mobi.talrolor.cactus.fragment.activitys.login.LoginActivity;
import mobi.talrolor.cactus.widget.imageviewpager.ImageViewPager;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class StartJobsTest extends AppTestBase {

    /**
     * Set by promptUpdate; text() works only after that call.
     */
    private View prompt;

    private WelcomeActivity promptUpdate() throws Exception {
        // 202 is above the 201 set by resetServer, so the version check finds a newer build.
        server.setLatestVersionCode(202);
        WelcomeActivity welcome = start(WelcomeActivity.class);
        // Robolectric may have no popup recorded yet, so null is checked before isShowing.
        waitFor(() -> popup() != null && popup().isShowing());
        prompt = popup().getContentView();
        assertEquals("最新版本：202", text(R.id.checkversion_version));
        assertTrue(text(R.id.checkversion_desc).startsWith("2.0.2 版本更新"));
        return welcome;
    }

    private static PopupWindow popup() {
        // Robolectric records popups application-wide, and this returns the most recent one.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private String text(int id) {
        return ((TextView) prompt.findViewById(id)).getText().toString();
    }

    @Test
    public void updateLaterGoesOn() throws Exception {
        WelcomeActivity welcome = promptUpdate();
        // While the prompt is open, three seconds pass with no launch, so moving on waits for the
        // user's choice.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(welcome).getNextStartedActivity());
        prompt.findViewById(R.id.checkversion_cancel).performClick();
        // After cancel, two more seconds are enough for the popup to close and the guide to be
        // launched.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(popup().isShowing());
        assertEquals(SplashActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void updateNowDownloadsAndInstalls() throws Exception {
        WelcomeActivity welcome = promptUpdate();
        prompt.findViewById(R.id.checkversion_sure).performClick();
        // The one-element array lets the lambda store the intent it consumes, since a lambda can
        // only capture effectively final locals.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(welcome).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, next[0].getAction());
        // This is the APK MIME type, so the launched intent asks the system to install the
        // downloaded package.
        assertEquals("application/vnd.android.package-archive", next[0].getType());
        // Four more seconds pass after the install intent; the popup is gone and nothing else has
        // been launched.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(popup().isShowing());
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void failedDownloadSaysSo() throws Exception {
        promptUpdate();
        // The server fails only after the prompt is up, so the version check succeeded and only
        // the download fails.
        server.failAll(true);
        View sure = prompt.findViewById(R.id.checkversion_sure);
        sure.performClick();
        waitFor(() -> text(R.id.checkversion_progress).equals("下载失败"));
        // The button stays enabled and the popup stays open after the failure, so the download can
        // be tried again.
        assertTrue(sure.isEnabled() && popup().isShowing());
    }

    private SplashActivity toLastPage(SplashActivity splash) {
        ImageViewPager pager = splash.findViewById(R.id.splash_viewpager);
        View startButton = splash.findViewById(R.id.splash_img_start);
        assertEquals(4, pager.getAdapter().getCount());
        for (int i = 0; i < 4; i++) {
            // Idling after each page change lets the page-change callbacks update the start button
            // before its visibility is checked.
            pager.setCurrentItem(i);
            shadowOf(getMainLooper()).idle();
            assertEquals(i == 3, startButton.getVisibility() == View.VISIBLE);
        }
        startButton.performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        return splash;
    }

    @Test
    public void guideOpensLoginOrJustCloses() throws Exception {
        Intent toLogin = shadowOf(toLastPage(start(SplashActivity.class))).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertTrue(toLogin.getBooleanExtra("isFromSplash", false));
        AboutusActivity about = start(AboutusActivity.class);
        ((android.view.ViewGroup) about.findViewById(R.id.aboutus_table_view)).getChildAt(2).performClick();
        // Opened from About us, the guide finishes without launching login.
        assertNull(shadowOf(toLastPage(follow(about, SplashActivity.class))).getNextStartedActivity());
    }
}
