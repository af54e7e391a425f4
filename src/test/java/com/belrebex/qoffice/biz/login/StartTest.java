/*
 * Drives the launcher screen twice in one test: before any login it must hand off to the guide,
 * and after session.login it must hand off to the main screen; the session is stopped in finally
 * so a failed assertion still shuts it down.
 */
package com.belrebex.qoffice.biz.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belrebex.qoffice.biz.guide.GuideActivity;
import com.belrebex.qoffice.biz.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The launcher screen, as the app starts it: the first run shows the guide, a later one after a login the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private static String start() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Advances the main looper's clock by four seconds so that a delayed hand-off from the
        // launcher has run before the started screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theGuideShowsOnceAndALoggedInUserStartsOnTheMainScreen() throws Exception {
        SignedIn session = new SignedIn();
        try {
            assertEquals(GuideActivity.class.getName(), start());
            session.login("13800000001");
            assertEquals(MainActivity.class.getName(), start());
        } finally {
            session.stop();
        }
    }
}
