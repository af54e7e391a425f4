/*
 * Drives the pedometer screens under Robolectric against a stub server. Each test gets its own
 * SignedIn session, created by login and stopped by stopServer. The first test registers a shadow
 * accelerometer and binds the real PedometerService instance to the application. It then feeds
 * readings that alternate between low and high, and checks both the count on the sport tab and the
 * upload that follows stopping the screen. The second test goes through the info tab's picker and
 * goal screens and checks the new goal on both tabs and in the store. The waits poll because the
 * work runs on other threads and on the paused main looper.
 */
package com.belrebex.qoffice.biz.pedometer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.TextView;

import com.belrebex.qoffice.biz.login.SignedIn;
import com.belrebex.uban.R;
import com.dragon.freeza.util.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;

import stubserver.Store;

/** Walking with the pedometer open: the accelerometer service counts, the screen shows it, leaving uploads it;
 * the goal shown, and a goal set from the info tab shown on both tabs and kept on the server. */
@RunWith(RobolectricTestRunner.class)
public class PedometerTest {
    /**
     * Sleeps briefly so background threads can post their results, then advances the main looper
     * by 100 ms of simulated time so those posts run.
     */
    static void idle() throws Exception {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private Store store;
    private SignedIn session;

    @Before
    public void login() throws Exception {
        session = new SignedIn("13800000001");
        store = session.store;
    }

    @After
    public void stopServer() throws Exception {
        session.stop();
    }

    /**
     * Polls for up to 100 idle rounds for the store's entry under today's date, formatted
     * yyyy-MM-dd in the default time zone. Returns null if no upload lands in that time.
     */
    private static Long todaysSteps(Store.User user) throws Exception {
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        for (int i = 0; i < 100 && user.steps.get(today) == null; i++) idle();
        return user.steps.get(today);
    }

    @Test
    public void stepsCountedByTheServiceAreShownAndUploaded() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Sets the pause preference to false before the service is built and before any reading is
        // sent.
        AppPrefs.getInstance().putBoolean("pedometerpause", false);
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        // Robolectric does not run a real bind. Registering this instance's binder for the
        // component makes the activity's bindService connect to it, so the readings sent below
        // reach the same service the screen shows.
        PedometerService service = Robolectric.buildService(PedometerService.class).create().get();
        shadowOf((android.app.Application) app).setComponentNameAndServiceForBindService(
                new ComponentName(app, PedometerService.class), service.onBind(null));

        ActivityController<PedometerMainActivity> screen = Robolectric.buildActivity(PedometerMainActivity.class).setup();
        idle();
        // i runs from 0 to 10, giving eleven readings: y is 5 when i is even and 25 when it is
        // odd, so the values go low, high, low and so on. The assertion expects 10 steps from
        // these.
        for (int i = 0; i <= 10; i++) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[]{0, i % 2 == 0 ? 5 : 25, 0}).setTimestamp(i).build());
            Thread.sleep(520); // the detector reads the wall clock: a hit, then none for 490 ms
            idle();
        }
        // Leaves and returns to the sport tab so it is shown again before its count view is read.
        screen.get().findViewById(R.id.tab_rank).performClick();
        screen.get().findViewById(R.id.tab_sport).performClick();
        idle();
        assertEquals("10", ((TextView) screen.get().findViewById(R.id.tv_step_count)).getText().toString());

        // Pausing and stopping the screen comes before the upload check; todaysSteps then waits
        // for the count to reach the store.
        screen.pause().stop();
        assertEquals(Long.valueOf(10), todaysSteps(store.userByPhone("13800000001")));
    }

    @Test
    public void aGoalSetFromTheInfoTabIsShownAndKept() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ActivityController<PedometerMainActivity> screen = Robolectric.buildActivity(PedometerMainActivity.class).setup();
        SignedIn.idle();
        // The default goal is shown with a thousands separator.
        assertEquals("8,000", ((TextView) screen.get().findViewById(R.id.tv_goal)).getText().toString());

        screen.get().findViewById(R.id.tab_info).performClick();
        // The height row opens PickerActivity. It is built from the intent the application
        // recorded and confirmed without changes before the goal row is used.
        screen.get().findViewById(R.id.ll_height).performClick();
        Robolectric.buildActivity(PickerActivity.class, shadowOf((android.app.Application) app).getNextStartedActivity())
                .setup().get().findViewById(R.id.btnConfirm).performClick();
        screen.get().findViewById(R.id.ll_goal).performClick();
        GoalActivity goal = Robolectric.buildActivity(GoalActivity.class,
                shadowOf((android.app.Application) app).getNextStartedActivity()).setup().get();
        // A progress of 50 is expected to give a goal of 12000. The info tab shows it with the 步
        // suffix and the sport tab shows it with a comma.
        goal.onProgressChanged(50);
        goal.findViewById(R.id.btn_ok).performClick();
        SignedIn.idle();
        assertEquals("12000步", ((TextView) screen.get().findViewById(R.id.txt_goal)).getText().toString());
        screen.get().findViewById(R.id.tab_sport).performClick();
        assertEquals("12,000", ((TextView) screen.get().findViewById(R.id.tv_goal)).getText().toString());

        // Destroying the screen and idling come before the server-side goal is read from the
        // store.
        screen.pause().stop().destroy();
        SignedIn.idle();
        assertEquals(12000, session.store.userByPhone("13800000001").psnInfo.getGoal());
    }
}
