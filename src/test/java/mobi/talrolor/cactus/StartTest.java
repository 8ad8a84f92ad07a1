package mobi.talrolor.cactus;

import org.junit.Test;

import mobi.talrolor.cactus.fragment.MainActivity;
import mobi.talrolor.cactus.fragment.activitys.SplashActivity;
import mobi.talrolor.cactus.fragment.activitys.WelcomeActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    private String nextScreen() throws Exception {
        WelcomeActivity welcome = start(WelcomeActivity.class);
        waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        return shadowOf(welcome).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstLaunchShowsGuideThenMain() throws Exception {
        assertEquals(SplashActivity.class.getName(), nextScreen());
        assertEquals(MainActivity.class.getName(), nextScreen());
    }

    @Test
    public void serverDownStillGoesOn() throws Exception {
        server.failAll(true);
        assertEquals(SplashActivity.class.getName(), nextScreen());
    }
}
