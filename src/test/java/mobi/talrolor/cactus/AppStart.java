/*
 * Drives the app end to end on a 360x640dp xhdpi screen with native graphics, so each screenshot
 * is a real 720x1280 image. Screens open after timers and network replies, so each step waits on
 * the main looper, or on the server's recorded requests, before moving on. The shot counter
 * numbers the files in the order they are taken.
 */
package mobi.talrolor.cactus;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import mobi.talrolor.cactus.fragment.MainActivity;
import mobi.talrolor.cactus.fragment.activitys.SplashActivity;
import mobi.talrolor.cactus.fragment.activitys.WelcomeActivity;
import mobi.talrolor.cactus.fragment.activitys.login.LoginActivity;
import mobi.talrolor.cactus.widget.imageviewpager.ImageViewPager;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start, run as a phone would (README): launches WelcomeActivity against the stand-in server, follows
 * each screen it opens (guide, login, main) and writes a screenshot of each under target/screens/.
 * Not a test of behaviour; run it with -Dtest=AppStart.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTestBase {

    private int shot;

    @Test
    public void run() throws Exception {
        WelcomeActivity welcome = start(WelcomeActivity.class);
        screenshot(welcome);
        // Waits for the first request the welcome screen sends. Then it advances the main-looper
        // clock 3 seconds so that delayed work posted on that screen runs.
        waitFor(() -> !server.requests().isEmpty());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));

        SplashActivity guide = follow(welcome, SplashActivity.class);
        ImageViewPager pager = guide.findViewById(R.id.splash_viewpager);
        // Four guide pages, each shown without scrolling and given one second to settle before its
        // shot.
        for (int page = 0; page < 4; page++) {
            pager.setCurrentItem(page, false);
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            screenshot(guide);
        }
        guide.findViewById(R.id.splash_img_start).performClick();
        shadowOf(getMainLooper()).idle();

        LoginActivity login = follow(guide, LoginActivity.class);
        ((EditText) login.findViewById(R.id.cet_login_mobile)).setText("13800000000");
        ((EditText) login.findViewById(R.id.cet_login_pwd)).setText("123456");
        screenshot(login);
        // The click runs the real login, and the wait ends once LoginActivity finishes itself.
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);

        MainActivity main = follow(login, MainActivity.class);
        // The main screen is captured only after its knowledge list request has been sent.
        waitFor(() -> server.lastParams("knowledge/list") != null);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        screenshot(main);
        main.openMenu();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        screenshot(main);
    }

    private void screenshot(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap matches the decor view: 720x1280 pixels on the configured 360x640dp xhdpi
        // screen.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path, so it resolves against the working directory of the test run.
        File dir = new File("target/screens");
        dir.mkdirs();
        // The counter increments before use, so files are numbered from 01. In run the login
        // screen is the sixth shot, so it is saved as 06-LoginActivity.png.
        File file = new File(dir, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
