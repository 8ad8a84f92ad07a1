/*
 * Checks where WelcomeActivity sends the user on cold start: to the guide on the first launch, to
 * MainActivity on a later one, to nothing once it has been destroyed, and still onward when every
 * server request fails.
 */
package mobi.talrolor.cactus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import mobi.talrolor.cactus.fragment.MainActivity;
import mobi.talrolor.cactus.fragment.activitys.SplashActivity;
import mobi.talrolor.cactus.fragment.activitys.WelcomeActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    /**
     * Builds a fresh WelcomeActivity, pumps the looper until it launches something, then takes
     * that launch and returns its class name.
     */
    private String nextScreen() throws Exception {
        WelcomeActivity welcome = start(WelcomeActivity.class);
        waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        return shadowOf(welcome).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstLaunchShowsGuideThenMain() throws Exception {
        assertEquals(SplashActivity.class.getName(), nextScreen());
        // The second launch in the same test sees the state left by the first, which is why it now
        // expects MainActivity.
        assertEquals(MainActivity.class.getName(), nextScreen());
    }

    @Test
    public void leavingDuringTheWaitOpensNothing() throws Exception {
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        welcome.pause().stop().destroy();
        // Four virtual seconds pass with the activity already destroyed, so any launch still
        // pending on the looper would have fired by the assertion.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(welcome.get()).getNextStartedActivity());
    }

    @Test
    public void serverDownStillGoesOn() throws Exception {
        server.failAll(true);
        assertEquals(SplashActivity.class.getName(), nextScreen());
    }
}
