/*
 * Shows a week of daily step records in a pager and keeps today's live step count. The count comes
 * either from a started and bound PedometerService or, for other sensor types, from the manager's
 * processStepCount callback. onCreate must bind views before loadProfile builds the pager, because
 * setupPager creates the adapter that onResume later refreshes. The stored pedometerpause flag
 * decides whether the service runs: logTopActivity saves the count and stops the service, and
 * checkGestureLock restarts and rebinds it. A menu popup and a share popup route clicks to other
 * screens or to QQ and WeChat sharing.
 */
package com.belrebex.qoffice.biz.pedometer;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dragon.freeza.util.AppPrefs;
import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.database.generator.Steps;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.pedometer.PedometerManager;
import com.belrebex.framework.service.pedometer.PedometerManagerImpl;
import com.belrebex.framework.vo.pedometer.PedometerProfile;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.biz.common.CommonWebViewActivity;
import com.belrebex.qoffice.biz.setting.share.QqShare;
import com.belrebex.qoffice.biz.setting.share.WeChatShare;
import com.belrebex.qoffice.util.CommonUtils;
import com.belrebex.qoffice.util.DateUtils;
import com.belrebex.qoffice.widget.IconView;
import com.belrebex.uban.AppConfig;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class PedometerActivity extends BaseActivity implements
        DailyInfoFragment.PauseToggleListener, IconView.OnIconClickListener {

    @Bind(R.id.btn_more)
    View btnMore;
    @Bind(R.id.view_pager)
    ViewPager viewPager;
    @Bind(R.id.dialog_bg)
    View bgView;

    /**
     * Read from device prefs in onCreate with a default of 1. The value 1 selects the
     * service-driven path, and any other value selects the manager's processStepCount path.
     */
    private int stepSensorType;
    private PopupWindow morePopup;
    private PopupWindow sharePopup;
    private View morePopupView;
    private View sharePopupView;

    private PedometerManager pedometerManager;

    /**
     * Latest known step count for today. The value -1 means no reading has arrived yet, and both
     * checkGestureOnStop and loadWeekData skip the count in that case.
     */
    int stepCount = -1;

    PedometerDailyInfoPagerAdapter pagerAdapter;
    List<StepRecord> dailyInfos;

    private PedometerProfile profile;

    /**
     * Start of the day on which onCreate ran. checkGestureOnStop compares it with the current day
     * start to detect that the screen stayed open past midnight.
     */
    private long date;

    /**
     * Mirrors the pedometerpause preference. logTopActivity and checkGestureLock always change the
     * field and the preference together.
     */
    private boolean paused;
    /**
     * Guards startStepService against starting the service twice. stopStepService resets it.
     */
    private boolean serviceStarted;

    private SensorManager sensorManager;
    private SensorEventListener stepListener;

    public static void start(Context context) {
        Intent intent = new Intent(context, PedometerActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PedometerLog.debug("PedometerActivity onCreate");
        setContentView(R.layout.activity_pedometer);

        pedometerManager = ServiceManager.getInstance().getPedometerManager();
        date = DateUtils.todayStartMillis();
        // Binding must happen before loadProfile, because setupPager sets the adapter on
        // viewPager.
        ButterKnife.bind(this);

        initMorePopup();
        initSharePopup();
        initBackButton();
        loadProfile();
        // 联网状态下先刷新数据
        if (CommonUtils.isNetworkAvailable()) {
            // The initial refresh only runs when a network is available.
            pedometerManager.refreshInfo(new InitialStepCallback(this, null));
        }

        pedometerManager.checkStepSensor(this);
        stepSensorType = AppPrefs.getDevicePrefs().getInt("step_sensor_type", 1);

        // With sensor type 1 the service is started and bound only when the stored pause flag is
        // false. The flag defaults to true, so with no stored value the pedometer starts paused.
        if (stepSensorType == 1) {
            paused = AppPrefs.getPrefs().getBoolean("pedometerpause", true);
            if (!paused) {
                startStepService();
                bindStepService();
            }
        } else {
            // Other sensor types receive their count through LatestStepCallback instead of the
            // service.
            pedometerManager.processStepCount(new LatestStepCallback(this, null));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // pagerAdapter is set in onCreate through loadProfile. Because the adapter returns
        // POSITION_NONE, this call re-instantiates the visible pages with the current records.
        pagerAdapter.notifyDataSetChanged();

        // The always-bright setting is applied again on every resume, so a change made on another
        // screen takes effect when this one returns.
        if (AppPrefs.getPrefs().getBoolean("isAlwaysBright")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @OnClick(R.id.btn_more)
    void onClickMore() {
        // Acts as a toggle: a press while the menu is showing dismisses it and logs no click
        // event.
        if (null != morePopup && morePopup.isShowing()) {
            morePopup.dismiss();
        } else {
            MobclickAgent.onEvent(this, "pedometer_more_click");
            showMorePopup();
        }
    }

    private void showMorePopup() {
        if (!isActivityDestroyed() && null != morePopup) {
            // The offsets of -110dp and -34dp shift the menu left of and up over the more button.
            morePopup.showAsDropDown(btnMore, CommonUtils.dpToPx(getApplicationContext(), -110),
                    CommonUtils.dpToPx(getApplicationContext(), -34));
        }
    }

    final void hideMorePopup() {
        if (!isActivityDestroyed() && null != morePopup && morePopup.isShowing()) {
            morePopup.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches the step listener from the bound service before unbinding.
        if (service != null) {
            service.setStepListener(null);
        }
        // Unbinds only in the state in which onCreate binds, which is sensor type 1 and not
        // paused.
        if (stepSensorType == 1 && !paused) {
            unbindStepService();
        }

        // Both fields are set only by registerSensor, so the listener is unregistered only if that
        // method ran.
        if (sensorManager != null && stepListener != null) {
            sensorManager.unregisterListener(stepListener);
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        checkGestureOnStop();
        super.onStop();
    }

    private void checkGestureOnStop() {
        // A mismatch means the activity was opened on an earlier day. In that case nothing is
        // written, so an earlier day's count is not stored under today's date.
        if (date == DateUtils.todayStartMillis()) {
            // Skips the save when no reading has arrived (-1). Larger counts are clamped to
            // MAX_STEP, so the stored row and the upload carry the same capped value.
            if (stepCount != -1) {
                if (stepCount > PedometerManagerImpl.MAX_STEP) {
                    stepCount = PedometerManagerImpl.MAX_STEP;
                }
                // Writes today's row with the profile's goal, then uploads the count tagged with
                // the sensor type.
                DatabaseManager.getInstance().getDbStepsManager().insert(
                        DateUtils.todayStartMillis(), stepCount, profile.goal);
                pedometerManager.uploadIncr(stepCount, stepSensorType);
            }
        } else {
            PedometerLog.debug("@@@@ across one day");
        }
    }

    private void initMorePopup() {
        morePopupView = LayoutInflater.from(this).inflate(R.layout.popup_pedometer, null);
        morePopup = new PopupWindow(morePopupView, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        morePopup.setTouchable(true);
        // Focusable, so the popup receives key events such as back.
        morePopup.setFocusable(true);

        morePopupView.setOnTouchListener(new PedometerTouchListener(this));

        TextView tvMonthRank = (TextView) morePopupView.findViewById(R.id.tv_month_rank);
        // Each menu item routes to this activity's onClick, which logs the event, acts on it and
        // then closes the menu.
        tvMonthRank.setOnClickListener(this);

        TextView tvPersonGoal = (TextView) morePopupView.findViewById(R.id.tv_person_goal);
        tvPersonGoal.setOnClickListener(this);

        TextView tvPersonProfile = (TextView) morePopupView.findViewById(R.id.tv_person_profile);
        tvPersonProfile.setOnClickListener(this);

        TextView tvWeekRecord = (TextView) morePopupView.findViewById(R.id.tv_week_record);
        tvWeekRecord.setOnClickListener(this);

        TextView tvShare = (TextView) morePopupView.findViewById(R.id.tv_share);
        tvShare.setOnClickListener(this);

        TextView tvMode = (TextView) morePopupView.findViewById(R.id.tv_mode);
        tvMode.setOnClickListener(this);
    }

    private void initSharePopup() {
        sharePopupView = LayoutInflater.from(this).inflate(R.layout.popup_pedometer_share, null);
        sharePopup = new PopupWindow(sharePopupView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        sharePopup.setTouchable(true);
        sharePopup.setFocusable(true);
        sharePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        sharePopupView.setOnTouchListener(new PedometerSecondTouchListener(this));

        sharePopupView.findViewById(R.id.share_wechat).setOnClickListener(new PedometerClickListener(this));
        IconView shareQQ = (IconView) sharePopupView.findViewById(R.id.share_qq);
        shareQQ.setIconClickListener(this);
        IconView shareWechat = (IconView) sharePopupView.findViewById(R.id.share_wechat);
        shareWechat.setIconClickListener(this);
        IconView shareMoments = (IconView) sharePopupView.findViewById(R.id.share_moment);
        shareMoments.setIconClickListener(this);

        sharePopup.setOnDismissListener(new PopupDismissListener(this));
    }

    @Override
    public void onClick(View view) {
        // The base activity handles the click first, and the menu ids are handled after it.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_month_rank:
                MobclickAgent.onEvent(this, "pedometer_monthranking_click");
                // Month ranking only records the analytics event and opens no screen.
                break;
            case R.id.tv_person_goal:
                MobclickAgent.onEvent(this, "pedometer_personalgoal_click");
                GoalActivity.start(this);
                break;
            case R.id.tv_person_profile:
                MobclickAgent.onEvent(this, "pedometer_personalinfor_click");
                ProfileActivity.start(this);
                break;
            case R.id.tv_week_record:
                MobclickAgent.onEvent(this, "pedometer_weekrecord_click");
                WeekRecordActivity.launch(this);
                break;
            case R.id.tv_share:
                MobclickAgent.onEvent(this, "pedometer_share_click");
                // Share toggles the share popup, while hideMorePopup below still closes the menu.
                if (null != sharePopup && sharePopup.isShowing()) {
                    sharePopup.dismiss();
                } else {
                    showSharePopup();
                }
                break;
            case R.id.tv_mode:
                MobclickAgent.onEvent(this, "pedometer_runningmode_click");
                RunModeActivity.start(this);
                break;
        }

        // Runs for every id, including ids not listed above, so any click here closes the menu.
        hideMorePopup();
    }

    private void showSharePopup() {
        if (null != sharePopup) {
            // bgView is made visible as a backdrop before the popup appears at the bottom centre
            // of the R.id.main view.
            bgView.setVisibility(View.VISIBLE);
            sharePopup.showAtLocation(findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    final void hideSharePopup() {
        if (null != sharePopup && sharePopup.isShowing()) {
            sharePopup.dismiss();
        }
    }

    @Override
    public void onIconClick(IconView view) {
        switch (view.getId()) {
            case R.id.share_wechat:
                MobclickAgent.onEvent(this, "share_wechat_click");
                shareToWechat();
                break;
            case R.id.share_moment:
                MobclickAgent.onEvent(this, "share_moments_click");
                shareToMoments();
                break;
            case R.id.share_qq:
                MobclickAgent.onEvent(this, "share_QQ_click");
                shareToQQ();
                break;
        }
        // Every icon click, once its share call returns, closes the share popup.
        hideSharePopup();
    }

    private void shareToQQ() {
        // The share text is the pedometer_share string formatted with the current stepCount.
        QqShare.getInstance().share(this, getString(R.string.share_title), getString(R.string.pedometer_share, stepCount), "", AppConfig.downloadUrl);
    }

    private void shareToWechat() {
        // The boolean true selects the WeChat chat target here, and false selects moments in
        // shareToMoments. Both send the app logo bitmap and the download link.
        WeChatShare.getInstance().share(this, true, getString(R.string.share_title),
                getString(R.string.pedometer_share, stepCount),
                BitmapFactory.decodeResource(getResources(), R.mipmap.logo), AppConfig.downloadUrl);
    }

    private void shareToMoments() {
        WeChatShare.getInstance().share(this, false, getString(R.string.share_title),
                getString(R.string.pedometer_share, stepCount),
                BitmapFactory.decodeResource(getResources(), R.mipmap.logo), AppConfig.downloadUrl);
    }

    @OnClick(R.id.help)
    void showHelp() {
        CommonWebViewActivity.openDirect(this, AppConfig.pedometerFaqUrl);
    }

    /**
     * Registers a StepSensorListener on the device's step counter at the fastest rate. When the
     * device has no step counter, the listener is created but never registered.
     */
    final void registerSensor() {
        stepListener = new StepSensorListener(this);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (null != sensor) {
            sensorManager.registerListener(stepListener, sensor,
                    SensorManager.SENSOR_DELAY_FASTEST);
        }
    }

    private void startStepService() {
        if (!serviceStarted) {
            Intent intent = new Intent(this, PedometerService.class);
            // The flag is set before startService, so repeated calls start the service only once
            // until stopStepService clears the flag.
            serviceStarted = true;
            startService(intent);
        }
    }

    private void bindStepService() {
        Intent intent = new Intent(this, PedometerService.class);
        // BIND_AUTO_CREATE creates the service if it is not running. The same connection object is
        // later released by unbindStepService.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public synchronized void logTopActivity() {
        // Pauses only while running. The current count is saved first, while the service is still
        // bound. The service is then unbound (sensor type 1 only) and stopped, and the pause is
        // persisted.
        if (!paused) {
            checkGestureOnStop();

            if (stepSensorType == 1) {
                unbindStepService();
            }
            stopStepService();

            paused = true;
            AppPrefs.getPrefs().putBoolean("pedometerpause", true);
        }
    }

    @Override
    public synchronized void checkGestureLock() {
        // Resumes only while paused: starts and binds the service, then persists and records the
        // running state.
        if (paused) {
            startStepService();
            bindStepService();

            AppPrefs.getPrefs().putBoolean("pedometerpause", false);
            paused = false;
        }
    }

    private void loadProfile() {
        profile = pedometerManager.getProfile();
        // setupPager needs profile, because loadDayInfo attaches it to every stored record.
        setupPager();
    }

    final void loadWeekData() {
        dailyInfos = new ArrayList<>();

        Calendar calendar = Calendar.getInstance();
        // Starts one week back at midnight. The loop adds a day before each load, so i = 0 is six
        // days ago and i = 6 is today; on a Wednesday the list runs from Thursday to Wednesday.
        calendar.add(Calendar.DAY_OF_MONTH, -7);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        for (int i = 0; i < 7; ++i) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            StepRecord info = loadDayInfo(calendar.getTimeInMillis());
            if (info != null) {
                dailyInfos.add(info);
            } else {
                // A day with no stored row gets an empty record dated that same day. The date is
                // computed as now plus i - 6 days, cut to the start of the day.
                info = new StepRecord();
                GregorianCalendar cal2 = new GregorianCalendar();
                cal2.add(Calendar.DAY_OF_MONTH, i - 6);

                info.recordTime = DateUtils.startOfDay(cal2.getTime());
                dailyInfos.add(info);
            }
        }
        // Today's entry is always last. It takes the live count unless the count is 0 or -1, so
        // the pager can show a value newer than the database row.
        if (stepCount != 0 && stepCount != -1) {
            dailyInfos.get(dailyInfos.size() - 1).steps = stepCount;
        }
    }

    private StepRecord loadDayInfo(long date) {
        // Returns null when the database has no row for that day start.
        Steps info = DatabaseManager.getInstance().getDbStepsManager().getSteps(date);
        StepRecord result = null;
        if (info != null) {
            result = new StepRecord();
            result.steps = info.getSteps();
            result.recordTime = info.getDate();
            result.goal = info.getGoal();
            result.profile = profile;
        }

        return result;
    }

    private void setupPager() {
        loadWeekData();
        pagerAdapter = new PedometerDailyInfoPagerAdapter(getSupportFragmentManager(), this,
                viewPager);
        pagerAdapter.setDailyInfos(dailyInfos);
        viewPager.setAdapter(pagerAdapter);

        // loadWeekData always yields seven records, so the pager opens on the last page, which is
        // today.
        int count = pagerAdapter.getCount();
        if (count > 1) {
            viewPager.setCurrentItem(count - 1);
        }
    }

    /**
     * The bound service. onDestroy and stopStepService check it for null before use.
     */
    PedometerService service;

    /**
     * Created with the activity, so every bind and unbind call uses the same connection instance.
     */
    private ServiceConnection serviceConnection = new PedometerServiceConnection(this);
    PedometerService.StepListener statusListener = new ServiceStepListener(this);

    private void unbindStepService() {
        unbindService(serviceConnection);
    }

    private void stopStepService() {
        // Stops the service only when the service field is set; otherwise serviceStarted stays
        // true.
        if (service != null) {
            Intent intent = new Intent(this, PedometerService.class);
            stopService(intent);
            serviceStarted = false;
        }
    }
}
