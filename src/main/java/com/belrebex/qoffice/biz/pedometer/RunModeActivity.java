/*
 * Run-mode settings screen with a switch for keeping the screen bright, a SeekBar that sets
 * brightness, and a row that opens PedometerShakeActivity. onCreate reads the "isAlwaysBright"
 * preference in checkGestureOnStop to set up the switch and bar, then attaches
 * AlwaysBrightCheckedListener and this activity as listeners. logTopActivity saves the current
 * screen timeout, brightness and brightness mode into AppPrefs, and checkGestureLock writes those
 * saved values back.
 */
package com.belrebex.qoffice.biz.pedometer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dragon.freeza.util.AppPrefs;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.widget.switchbutton.SwitchButton;
import com.belrebex.uban.R;

public class RunModeActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {
    @Bind(R.id.switch_btn_screen)
    SwitchButton switchButton;

    @Bind(R.id.seek_layout)
    View seekLayout;
    @Bind(R.id.sb_screen)
    SeekBar seekBar;

    BrightnessSettings screenSettings;
    /**
     * Snapshot of the "isAlwaysBright" preference taken in checkGestureOnStop.
     */
    boolean alwaysBright;
    Context context;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, RunModeActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pedometer_run_model);
        ButterKnife.bind(this);
        initBackButton();
        context = this;
        checkGestureOnStop();

        switchButton.setOnCheckedChangeListener(new AlwaysBrightCheckedListener(this));
        // Attached after checkGestureOnStop sets the initial progress, so that setProgress does
        // not call setBrightness during creation.
        seekBar.setOnSeekBarChangeListener(this);
    }

    final void logTopActivity() {
        // An exception from any read is printed and swallowed, so values after the failing read
        // are not saved.
        try {
            int screenOffTime = screenSettings.getScreenOffTimeout();
            AppPrefs.getInstance().putInt("screenTimeOut", screenOffTime);
            int screenBrightness = screenSettings.getScreenBrightness();
            AppPrefs.getInstance().putInt("brightValue", screenBrightness);
            int brightnessMode = screenSettings.getBrightnessMode();
            AppPrefs.getInstance().putInt("screenBrightModel", brightnessMode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void checkGestureLock() {
        // Defaults when nothing was saved: a 15000 ms timeout, brightness 75 and mode 0.
        int timeout = AppPrefs.getInstance().getInt("screenTimeOut", 15000);
        screenSettings.setScreenOffTimeout(timeout);

        int brightValue = AppPrefs.getInstance().getInt("brightValue", 75);
        setBrightness(brightValue);
        seekBar.setProgress(brightValue);

        int currentBright = AppPrefs.getInstance().getInt("screenBrightModel", 0);
        screenSettings.setBrightnessMode(currentBright);

    }

    private void checkGestureOnStop() {
        screenSettings = BrightnessSettings.getInstance(this);
        alwaysBright = AppPrefs.getInstance().getBoolean("isAlwaysBright");
        if (alwaysBright) {
            seekLayout.setVisibility(View.VISIBLE);
            switchButton.setChecked(true);
            // Progress is brightness minus one, the inverse of onProgressChanged; brightness 100
            // shows as progress 99.
            seekBar.setProgress(screenSettings.getScreenBrightness() - 1);
        } else {
            switchButton.setChecked(false);
            seekLayout.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.test_layout)
    public void onTestClick() {
        com.umeng.analytics.MobclickAgent.onEvent(context, "backgroundrunningtest_click");
        PedometerShakeActivity.start(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Adds one so progress 0 still gives brightness 1.
        setBrightness(progress + 1);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    final void setBrightness(int brightValue) {
        // When the mode reads 1 it is set to 0 before the brightness value is written.
        if (screenSettings.getBrightnessMode() == 1) {
            screenSettings.setBrightnessModeValue(0);
        }
        screenSettings.setScreenBrightness(brightValue);

        android.view.WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Window brightness is a 0 to 1 fraction of 255, so 75 gives about 0.29 and 255 gives 1.0,
        // applied to this window at once.
        attributes.screenBrightness = brightValue * (1f / 255f);
        getWindow().setAttributes(attributes);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                com.umeng.analytics.MobclickAgent.onEvent(this, "runningmode_return_click");
                finish();
                break;
            default:
                break;
        }
    }
}
