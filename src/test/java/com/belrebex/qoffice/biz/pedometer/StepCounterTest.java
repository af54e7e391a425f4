/*
 * Checks that StepCounterReceiver, on the step-counter action, registers a listener on the
 * step-counter sensor and turns its cumulative readings into today's steps on the stub server. Two
 * broadcasts are sent, and each is answered with one reading once a listener appears. The reading
 * of 1000 becomes the day's base, and 1030 then counts as 30 steps. A SignedIn session is opened
 * before each test and stopped after it.
 */
package com.belrebex.qoffice.biz.pedometer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.belrebex.framework.service.pedometer.PedometerManagerImpl;
import com.belrebex.qoffice.biz.login.SignedIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;

import stubserver.Store;

/** The step-counter alarm: the first reading of the day is its base, a later one counts from it and is uploaded. */
@RunWith(RobolectricTestRunner.class)
public class StepCounterTest {
    /**
     * Sleeps so background threads can post, then runs 100 ms of simulated time on the main
     * looper.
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
     * Polls for up to 100 idle rounds for today's entry, keyed yyyy-MM-dd. Returns null if no
     * upload arrived.
     */
    private static Long todaysSteps(Store.User user) throws Exception {
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        for (int i = 0; i < 100 && user.steps.get(today) == null; i++) idle();
        return user.steps.get(today);
    }

    @Test
    public void theCounterAlarmCountsFromTheDaysFirstReading() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        sensors.addSensor(counter);
        // Each pass stands for one alarm firing: a broadcast, a wait for the sensor listener, then
        // one reading.
        for (float reading : new float[]{1000, 1030}) {
            new StepCounterReceiver().onReceive(app, new Intent(PedometerManagerImpl.STEP_COUNTER_ACTION));
            // Waits up to 50 × 20 ms for the receiver to register. A reading sent before then
            // would reach no listener.
            for (int i = 0; i < 50 && sensors.getListeners().isEmpty(); i++) Thread.sleep(20);
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(counter)
                    .setValues(new float[]{reading}).setTimestamp(1).build());
            idle();
        }
        // 1030 − 1000 = 30, counted from the first reading of the day.
        assertEquals(Long.valueOf(30), todaysSteps(store.userByPhone("13800000001")));
    }
}
