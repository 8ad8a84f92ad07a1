/*
 * Shared base for Robolectric tests that run the app against one local HTTP server. A static
 * initializer starts the server once on a free port and publishes its base URL as a system
 * property. Before each test, a hook resets the server and clears FileProvider's static root
 * cache. Subclasses drive screens through start and follow, use waitFor to pump the paused main
 * looper until asynchronous work lands, and call loginAs to fetch a token directly from the server
 * and write it where the app keeps login state.
 */
package mobi.talrolor.cactus;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import cactus.server.StandInServer;
import mobi.broil.library.utils.PreUtils;
import mobi.talrolor.cactus.entitys.LoginInfoReturn;
import mobi.talrolor.cactus.utils.SharePreferencePersonUtil;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric against the stand-in server, started once per JVM on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Static, so every subclass and test in the JVM shares this one instance; tests reset it
     * rather than start a new one.
     */
    protected static final StandInServer server;

    static {
        try {
            // Port 0 lets the system choose a free port, and baseUrl reports the port actually
            // bound.
            server = StandInServer.start(0);
        } catch (Exception e) {
            // A static initializer cannot throw checked exceptions, so a failed start surfaces as
            // a class initialization error in every test of the subclass.
            throw new IllegalStateException(e);
        }
        // Set inside the static block so the URL is in place before the first test method runs.
        System.setProperty("cactus.server.url", server.baseUrl());
    }

    @Before
    public void resetServer() throws Exception {
        server.reset();
        // Each test begins with the server reporting version code 201. StartJobsTest raises it to
        // 202 to bring up the update prompt.
        server.setLatestVersionCode(201);
        // FileProvider caches its roots statically, while each test gets new temp folders
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is private, so it is reached by reflection; if the field is absent,
        // NoSuchFieldException fails every test at this hook.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Idles the main looper until the condition holds (network answers arrive on Volley's threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline uses the wall clock, not Robolectric's virtual clock, because the awaited
        // answers come from real background threads.
        long end = System.currentTimeMillis() + 8000;
        while (true) {
            // Each pass also advances virtual time by 100 ms, so delayed posts such as countdowns
            // move forward too; for example, a 3 s delay is reached after 30 passes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return;
            }
            // The condition is checked before the deadline, so a condition that turns true on the
            // last pass still succeeds; fail throws an AssertionError, which ends the loop.
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            // A short real sleep gives the background threads time to deliver before the next
            // pass.
            Thread.sleep(20);
        }
    }

    /** Logs in as LoginActivity does after the server's answer: token, user and login info saved. */
    protected static void loginAs(String mobile, String password) throws Exception {
        // The request goes through URL.openStream rather than the app's own networking, so it
        // completes before this method returns.
        URL url = new URL(server.baseUrl() + "oauth2/access_token/?username=" + mobile + "&password=" + password);
        LoginInfoReturn answer = new Gson().fromJson(new InputStreamReader(url.openStream(), "UTF-8"), LoginInfoReturn.class);
        CactusApplication app = CactusApplication.getInstance();
        PreUtils.putStringToDefault(app, "token", answer.getData().getAccess_token());
        new SharePreferencePersonUtil(app).setUserInfo(answer.getData().getUser_info());
        app.setLoginInfo(answer.getData());
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start, postCreate, resume and visible, so the
        // returned activity already has its views attached.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        // Builds an explicit intent on the application context.
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** Builds the activity that the given one started last. */
    protected static <T extends Activity> T follow(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent it returns, so following the same launch twice
        // fails the second time.
        Intent next = shadowOf(from).getNextStartedActivity();
        // The null check comes first, so getComponent is never called on a missing intent; the
        // failure message shows whatever was launched instead, or null.
        if (next == null || !cls.getName().equals(next.getComponent().getClassName())) {
            fail("expected " + cls.getSimpleName() + " to be started, got " + next);
        }
        // The captured intent is passed on, so its extras reach the new activity.
        return start(cls, next);
    }
}
