package com.belrebex.qoffice.biz.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belrebex.aace.ChannelManager;
import com.belrebex.qoffice.biz.guide.GuideActivity;
import com.dragon.freeza.util.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubserver.StubServer;
import stubserver.Store;

/** The launcher screen, as the app starts it: the first run goes on to the guide. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void theFirstRunGoesFromTheSplashToTheGuide() throws Exception {
        StubServer server = new StubServer(Store.load("stubs/stubserver/data.json"));
        AppPrefs.getInstance().putString(ChannelManager.KEY_HOST, "localhost");
        AppPrefs.getInstance().putInt(ChannelManager.KEY_PORT, server.start(0));
        try {
            Robolectric.buildActivity(SplashActivity.class).setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            assertEquals(GuideActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                    .getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.stop();
        }
    }
}
