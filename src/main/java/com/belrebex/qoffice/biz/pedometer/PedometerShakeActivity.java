/*
 * Runs a background-running check: while the screen is off the user shakes the phone, and when the
 * screen comes back on the shake rate picks a success or failure panel. onCreate binds views and
 * gets the accelerometer in logTopActivity, then checkGestureLock registers the screen on/off
 * receiver and the sensor listener; onDestroy unregisters both. ShakeSensorListener is handed this
 * activity, while ScreenStateReceiver resets shakeCount on screen-off and reads it on screen-on.
 * The success panel leads to PedometerActivity, and the failure panel, which also shows device
 * model and OS release, leads to RunModeActivity.
 */
package com.belrebex.qoffice.biz.pedometer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.uban.R;

public class PedometerShakeActivity extends BaseActivity {
    private LinearLayout closeShakeLayout;
    private LinearLayout successLayout;
    private Button startUseButton;
    private Button knowButton;

    private View toolbar;
    /** 锁屏之后摇动的次数 */
    float shakeCount = 0;
    /** 手机型号 */
    private TextView phoneModelText;
    /** 手机系统 */
    private TextView systemText;
    /** 灭屏监听器 */
    private ScreenStateReceiver screenReceiver;

    private ImageView statusImage;
    /** 灭屏到亮屏时间差 */
    private long screenOnDuration;
    /** 灭屏时 记录时间 */
    private long screenOffTime;
    /** 每秒摇动次数 */
    private float shakeRate;
    private Context context;
    private LinearLayout failLayout;

    /**
     * 传感器管理器
     */
    private SensorManager sensorManager;
    private Sensor accelerometer;

    public static void start(Activity act) {
        Intent intent = new Intent(act, PedometerShakeActivity.class);
        act.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pedometer_shake);

        context = this;
        logTopActivity();
        initBackButton();
        checkGestureLock();
    }

    private void logTopActivity() {
        toolbar = findViewById(R.id.toolbar);
        statusImage = (ImageView) findViewById(R.id.iv_img);
        closeShakeLayout = (LinearLayout) findViewById(R.id.ll_close_shake_phone);
        successLayout = (LinearLayout) findViewById(R.id.ll_success);
        failLayout = (LinearLayout) findViewById(R.id.ll_fail);
        startUseButton = (Button) findViewById(R.id.bt_start_use);
        knowButton = (Button) findViewById(R.id.bt_iknow);
        phoneModelText = (TextView) findViewById(R.id.tv_phone_model);
        systemText = (TextView) findViewById(R.id.tv_system);

        screenReceiver = new ScreenStateReceiver();
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    private void checkGestureLock() {
        startUseButton.setOnClickListener(this);
        knowButton.setOnClickListener(this);
        // 注册广播接收者
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(screenReceiver, filter);
        // 手机摇一摇注册
        sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_FASTEST);
    }

    /**
     * Failure panel: hides the toolbar and prompt, swaps the status image and fills in Build.MODEL
     * and Build.VERSION.RELEASE.
     */
    private void checkGestureOnStop() {
        statusImage.setBackgroundResource(R.drawable.jbq_fail);
        toolbar.setVisibility(View.GONE);
        closeShakeLayout.setVisibility(View.GONE);
        failLayout.setVisibility(View.VISIBLE);
        phoneModelText.setText(Build.MODEL);
        systemText.setText(Build.VERSION.RELEASE);
    }

    private void showSuccess() {
        toolbar.setVisibility(View.GONE);
        statusImage.setBackgroundResource(R.drawable.jbq_success);
        closeShakeLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registrations in checkGestureLock; leaving the receiver registered past
        // destruction makes the system report a leaked receiver.
        unregisterReceiver(screenReceiver);
        sensorManager.unregisterListener(sensorListener);
        super.onDestroy();
    }

    /**
     * Created during field initialization, which runs before onCreate, so it already exists when
     * checkGestureLock registers it.
     */
    private SensorEventListener sensorListener = new ShakeSensorListener(this);

    private class ScreenStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_SCREEN_OFF)) {  //灭屏广播
                com.umeng.analytics.MobclickAgent.onEvent(context, "runningtest_return_click");
                shakeCount = 0;
                // Start of the timing window, with shakeCount starting from zero at the same
                // moment.
                screenOffTime = System.currentTimeMillis();
            } else if (action.equals(Intent.ACTION_SCREEN_ON)) {//亮屏广播
                screenOnDuration = System.currentTimeMillis() - screenOffTime;
                // Shakes per second, for example 45 shakes over 1500 ms gives 45 / 1500 * 1000 =
                // 30, which passes. A zero duration yields infinity or NaN instead of an
                // exception, and the 500 ms check then discards it.
                shakeRate = shakeCount / screenOnDuration * 1000;
                // A screen-on at most 500 ms after screen-off shows nothing and leaves the prompt
                // in place.
                if (screenOnDuration > 500) {
                    if (shakeRate >= 30) {
                        showSuccess();
                    } else {
                        checkGestureOnStop();
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Each button records an analytics event, opens the next screen and finishes this one, so
        // going back does not return to the test.
        switch (view.getId()) {
            case R.id.bt_start_use:
                com.umeng.analytics.MobclickAgent.onEvent(context, "support_start_click");
                PedometerActivity.start(this);
                finish();
                break;
            case R.id.bt_iknow:
                com.umeng.analytics.MobclickAgent.onEvent(context, "nonsupport_set_click");
                RunModeActivity.start(this);
                finish();
                break;
        }
    }
}
