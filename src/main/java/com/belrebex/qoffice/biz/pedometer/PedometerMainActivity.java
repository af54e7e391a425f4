/*
 * Hosts the pedometer screen: sport, rank and info tabs in a FragmentTabHost, plus step counting.
 * onCreate binds views, joins the EventBus, builds the tabs and records the start of today. The
 * first logTopActivity call applies the goal, loads recent data and starts counting. Counting uses
 * PedometerService when the stored sensor type is 1 and the manager's processStepCount otherwise.
 * stepValue is written to the step database and uploaded in syncSteps on onStop and on pause.
 * checkGestureOnStop and onContinued stop or restart the service and persist the pause flag.
 */
package com.belrebex.qoffice.biz.pedometer;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dragon.freeza.util.AppPrefs;
import com.belrebex.framework.event.GoalChangedEvent;
import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.pedometer.PedometerManager;
import com.belrebex.framework.service.pedometer.PedometerManagerImpl;
import com.belrebex.framework.vo.pedometer.PedometerProfile;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.biz.BaseFragment;
import com.belrebex.qoffice.biz.pedometer.rank.PedometerRankFragment;
import com.belrebex.qoffice.util.DateUtils;
import com.belrebex.qoffice.util.FirstUseHelper;
import com.belrebex.qoffice.widget.FontIcon;
import com.belrebex.qoffice.widget.FragmentTabHost;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

public class PedometerMainActivity extends BaseActivity implements SportFragment.EnabledListener, SportFragment.OnPauseClickListener {
	
	@Bind(R.id.tab_sport) View mSportTab;
	@Bind(R.id.tab_rank) View mRankTab;
	@Bind(R.id.tab_info) View mInfoTab;
	@Bind(R.id.tab_sport_icon) FontIcon mSportIcon;
	@Bind(R.id.tab_rank_icon) FontIcon mRankIcon;
	@Bind(R.id.tab_info_icon) FontIcon mInfoIcon;
	private FragmentTabHost tabHost;
	/**
	 * Each constant is both the tab spec tag and the fragment tag that findFragment looks up.
	 */
	private static final String SPORT_TAG = "sport";
	private static final String RANK_TAG = "rank";
	private static final String INFO_TAG = "info";
	/**
	 * Keeps startService to one call until stopStepService clears it.
	 */
	private boolean serviceStarted;
	
	/**
	 * Only ever holds "" or one of the three tag constants, which lets onBackPressed compare it by
	 * reference.
	 */
	private String currentTab = "";

	private SensorManager sensorManager;

	/**
	 * Start of the day the activity was created; syncSteps writes nothing once the date has moved
	 * past it.
	 */
	private long startDay;
	private SensorEventListener sensorListener;
	PedometerService pedometerService;
	
	public static void start(Context context) {
		Intent intent = new Intent(context, PedometerMainActivity.class);
		context.startActivity(intent);
	}
	
	private PedometerManager pedometerManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PedometerLog.debug("@@@@ PedometerMainActivity onCreate");
		pedometerManager = ServiceManager.getInstance().getPedometerManager();
		setContentView(R.layout.activity_pedometer_main);
		ButterKnife.bind(this);
		EventBus.getDefault().register(this);
		setupTabs();
		startDay = DateUtils.todayStartMillis();
		profile = pedometerManager.getProfile();
		new FirstUseHelper(this).checkFirstUse("firstusepedometer", new IntroDialogCallback(this));
	}
	
	@Override
	public void logTopActivity()
	{
		// initialized makes this setup run once, however often the method is called; profile was
		// already loaded in onCreate.
		if(!initialized)
		{
			initialized = true;
			applyGoal(profile.getGoal());
			loadRecentData();
			startStepCounting();
		}
	}

	@Override
	protected void onDestroy() {
		// The service's step listener is cleared before unbinding so the service stops calling
		// into this activity. Unbinding happens only if bindService reported success.
		if(pedometerService != null){
			pedometerService.setStepListener(null);
			if(serviceBound){
				unbindStepService();
			}
		}
		// Removes the listener that registerSensor added, if that method ever ran.
		if(sensorManager != null && sensorListener != null){
			sensorManager.unregisterListener(sensorListener);
		}
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		// Saves and uploads the current count each time the activity leaves the screen.
		syncSteps();
		super.onStop();
	}

	/**
	 * The onEventMainThread name makes EventBus deliver this on the main thread, so views can be
	 * touched. The info fragment exists only once its tab has been opened, hence the null check.
	 */
	public void onEventMainThread(GoalChangedEvent event) {
		applyGoal(event.getGoal());
		PedometerInfoFragment fragment = (PedometerInfoFragment)findFragment(INFO_TAG);
		if(fragment != null){
			fragment.updateGoal(event.getGoal());
		}
	}

	private void syncSteps() {
		// A day change since onCreate skips the write so yesterday's count is not stored under
		// today. stepValue -1 means no reading yet. A value above MAX_STEP is clamped to MAX_STEP
		// before it is inserted with today's start and goal and uploaded with sensorType.
		if(startDay == DateUtils.todayStartMillis()){
			if(stepValue != -1){
				if(stepValue > PedometerManagerImpl.MAX_STEP){
					stepValue = PedometerManagerImpl.MAX_STEP;
				}
				DatabaseManager.getInstance().getDbStepsManager().insert(DateUtils.todayStartMillis(), stepValue, profile.goal);
				PedometerLog.debug("@@@@ syncStep stepValue : "+stepValue  + "   sensorType : " + sensorType);
				pedometerManager.uploadIncr(stepValue, sensorType);
			}
		}else{
			PedometerLog.debug("@@@@ across one day");
		}
	}

	private void loadRecentData() {
		pedometerManager.getRecentData(new WeekDataCallback(this, this));
	}

	private void startStepCounting() {
		// The sensor check runs before step_sensor_type is read. A missing value defaults to 1,
		// which selects the service path.
		pedometerManager.checkStepSensor(this);
		sensorType = AppPrefs.getDeviceInstance().getInt("step_sensor_type", 1);
		if(sensorType == 1){
			// The pause flag defaults to true, so with no stored value the service starts only
			// after onContinued.
			paused = AppPrefs.getInstance().getBoolean("pedometerpause", true);
			if(!paused){
	    		startStepService();
				bindStepService();
			}
		}else{
			pedometerManager.processStepCount(new StepCountCallback(this, null));
		}
	}
	
	/**
	 * If the device has no sensor of the requested type, nothing is registered, but sensorListener
	 * and sensorManager stay set for onDestroy.
	 */
	final void registerSensor(){
		sensorListener = new StepSensorListener(this);
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
    	Sensor sensor = sensorManager.getDefaultSensor(19);
    	if(sensor != null){
    		sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_FASTEST);
    	}
	}
	private int sensorType;
	private boolean paused;
	
	private void startStepService() {
		// serviceStarted is cleared only by stopStepService.
		if (!serviceStarted) {
			serviceStarted = true;
			startService(new Intent(this, PedometerService.class));
		}
	}
	private boolean serviceBound;
	
	private void bindStepService() {
		// bindService returns whether the bind was accepted; serviceBound records that so
		// unbinding happens only after a successful bind. BIND_AUTO_CREATE creates the service if
		// it is not running.
		serviceBound = bindService(new Intent(this, PedometerService.class), serviceConnection, Context.BIND_AUTO_CREATE);
	}
	
	private void unbindStepService() {
		unbindService(serviceConnection);
		serviceBound = false;
	}
	
	private void stopStepService() {
		// Stops only once pedometerService has been set; otherwise serviceStarted stays true and
		// later startStepService calls do nothing.
		if (pedometerService != null) {
			stopService(new Intent(this, PedometerService.class));
			serviceStarted = false;
		}
	}
	
	@OnClick({R.id.tab_sport, R.id.tab_rank, R.id.tab_info})
    public void onClickTab(View v){
        // Tapping the tab that is already current does nothing. Otherwise all tabs are deselected,
        // the host switches by tag and the tapped tab is marked selected; the rank and info tabs
        // also log an analytics event.
        switch (v.getId()){
            case R.id.tab_sport:
                if(!currentTab.equals(SPORT_TAG)){
                	resetTabSelection();
                    currentTab = SPORT_TAG;
					tabHost.setCurrentTabByTag(currentTab);
					mSportTab.setSelected(true);
                }
                break;
            case R.id.tab_rank:
                if(!currentTab.equals(RANK_TAG)) {
                	resetTabSelection();
                    currentTab = RANK_TAG;
					tabHost.setCurrentTabByTag(currentTab);
					mRankTab.setSelected(true);
					com.umeng.analytics.MobclickAgent.onEvent(this, "campaignpage_Pktab_click");
                }
                break;
            case R.id.tab_info:
                if(!currentTab.equals(INFO_TAG)) {
                	resetTabSelection();
                    currentTab = INFO_TAG;
					tabHost.setCurrentTabByTag(currentTab);
					mInfoTab.setSelected(true);
					com.umeng.analytics.MobclickAgent.onEvent(this, "campaignpage_personalinformation_click");
                }
                break;
        }
    }
	
	private Fragment findFragment(String tag){
		return getSupportFragmentManager().findFragmentByTag(tag);
	}
	
	final SportFragment getSportFragment(){
		return (SportFragment)getSupportFragmentManager().findFragmentByTag(SPORT_TAG);
	}
    
    /**
     * Does nothing until the sport fragment exists under its tag.
     */
    void applySteps(int steps, boolean gestureEnabled) {
    	SportFragment fragment = getSportFragment();
    	if(fragment != null){
    		fragment.setSteps(steps, gestureEnabled);
    	}
	}
    
    private void applyGoal(int newGoal) {
    	SportFragment fragment = getSportFragment();
    	if(fragment != null){
    		fragment.setMaxSteps(newGoal);
    	}
	}
    
    private void setupTabs() {
    	// Must run after ButterKnife.bind because it selects mSportTab. The host uses the platform
    	// tabhost and tabcontent ids, and the sport tab starts selected.
    	tabHost = ((FragmentTabHost) findViewById(android.R.id.tabhost));
		tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
		
		tabHost.addTab(tabHost.newTabSpec(SPORT_TAG)
				.setIndicator(SPORT_TAG), SportFragment.class, null);

		tabHost.addTab(tabHost.newTabSpec(RANK_TAG)
				.setIndicator(RANK_TAG), PedometerRankFragment.class, null);

		tabHost.addTab(tabHost.newTabSpec(INFO_TAG)
				.setIndicator(INFO_TAG), PedometerInfoFragment.class, null);
		
		currentTab = SPORT_TAG;
        tabHost.setCurrentTabByTag(currentTab);
        mSportTab.setSelected(true);
		
	}
    
    /**
     * Also resets each tab icon to its fixed font glyph string.
     */
    private void resetTabSelection() {
    	mSportTab.setSelected(false);
    	mRankTab.setSelected(false);
    	mInfoTab.setSelected(false);
		
		mSportIcon.setText(R.string.icon_font_yundong66);
		mRankIcon.setText(R.string.icon_font_pkbangdan67);
		mInfoIcon.setText(R.string.icon_font_wo68);
	}

	/**
	 * Forces the sport tab even when it is already current, unlike onClickTab. The info fragment's
	 * back button uses it.
	 */
	public void checkGestureLock() {
    	resetTabSelection();
    	currentTab = SPORT_TAG;
		tabHost.setCurrentTabByTag(currentTab);
		mSportTab.setSelected(true);
	}

	@Override
	public void checkGestureOnStop() {
		if(!paused){
			syncSteps();
			if(serviceBound){
				unbindStepService();
			}
			stopStepService();
			paused = true;
			AppPrefs.getInstance().putBoolean("pedometerpause", true);
		}
	}

	@Override
	public void onContinued() {
		if(paused){
			startStepService();
			bindStepService();
			AppPrefs.getInstance().putBoolean("pedometerpause", false);
			paused = false;
		}
	}
	
	@Override
    public void onBackPressed(){
		if(currentTab == RANK_TAG){
			if(((BaseFragment)findFragment(RANK_TAG)).isGestureEnabled()){
				super.onBackPressed();
			}
		}else{
			super.onBackPressed();
		}
	}
	
	private PedometerProfile profile;

	private boolean initialized = false;
	
	/**
	 * -1 marks that no step count has arrived; syncSteps skips it.
	 */
	int stepValue = -1;
	private ServiceConnection serviceConnection = new PedometerServiceConnection(this);
	
	PedometerService.StepListener serviceStepListener = new ServiceStepListener(this);

}
