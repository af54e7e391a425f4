/*
 * Runs in the background and counts steps from the accelerometer. onCreate builds the
 * accelerometer detector, registers it at the fastest rate under a partial wake lock, listens for
 * screen-off, posts two handler tasks and joins the EventBus. Each detector callback to onStep
 * adds to steps and passes the new total to the listener set by a bound client. onStartCommand and
 * StepChangedEvent can only raise steps to a larger stored or announced value. onDestroy saves
 * steps, then undoes every registration.
 */
package com.belrebex.qoffice.biz.pedometer;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;

import com.belrebex.framework.event.StepChangedEvent;
import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.database.generator.Steps;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.pedometer.PedometerManager;
import com.belrebex.framework.vo.pedometer.PedometerProfile;
import com.belrebex.qoffice.util.DateUtils;

import de.greenrobot.event.EventBus;

public class PedometerService extends Service implements StepCallback {

	public class LocalBinder extends Binder {
		/**
		 * Lets a bound client get this service instance directly from the IBinder returned by
		 * onBind.
		 */
		PedometerService getService() {
			return PedometerService.this;
		}
	}

	private final IBinder binder = new LocalBinder();

	private BroadcastReceiver screenOffReceiver = new ScreenOffReceiver(this);

	public interface StepListener {
		void onStepsChanged(int steps);
	}

	private StepListener stepListener;

	@Override
	public void onStep(int steps) {
		this.steps += steps;
		if (stepListener != null) {
			stepListener.onStepsChanged(this.steps);
		}
	}

	PowerManager.WakeLock wakeLock;

	private SensorManager sensorManager;
	
	private Sensor stepSensor;
	private StepSensorBase stepDetector;

	int steps; //current step value
	Handler handler = new Handler();
	
	PedometerManager pedometerManager;
	long startDay;
	
	PedometerProfile profile;
	
	/**
	 * saveTask and reportTask are each posted once by postTasks and removed in onDestroy.
	 */
	Runnable saveTask = new UploadIncrRunnable(this);
	
	@Override
	public void onCreate() {
		super.onCreate();
		pedometerManager = ServiceManager.getInstance().getPedometerManager();
		startDay = DateUtils.todayStartMillis();
		profile = pedometerManager.getProfile();
		sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
		// Must precede registerSensors, which needs stepDetector and stepSensor to be set.
		initSensors();
		registerSensors();

		IntentFilter screenOffFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		registerReceiver(screenOffReceiver, screenOffFilter);
		stepDetector.setStepListener(this);
		postTasks();
		EventBus.getDefault().register(this);
		PedometerLog.debug("service onCreate");
	}
	
	Runnable reportTask = new SaveStepsRunnable(this);

	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId) {
		// Today's stored count replaces the in-memory count only when it is larger. For example,
		// stored 5000 over an in-memory 0 gives 5000, while a smaller stored value is ignored.
		Steps stepsEntity = DatabaseManager.getInstance().getDbStepsManager().getSteps(DateUtils.todayStartMillis());
		if(stepsEntity != null && stepsEntity.getSteps() > steps){
			steps = stepsEntity.getSteps().intValue();
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	private void initSensors() {
		createStepDetector();
	}

	private void createStepDetector() {
		stepDetector = new AccelerometerStepDetector();
		stepSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		PedometerLog.debug("initDetector TYPE_ACCELEROMETER");
	}
	
	private void postTasks() {
		handler.post(saveTask);
		handler.post(reportTask);
	}

	@Override
	public void onDestroy() {
		// Steps are saved first, while profile and the count are still intact, before callbacks,
		// the receiver, sensors and the wake lock are released.
		saveSteps();
		EventBus.getDefault().unregister(this);
		handler.removeCallbacks(saveTask);
		handler.removeCallbacks(reportTask);
		unregisterReceiver(screenOffReceiver);
		unregisterSensors();
		PedometerLog.debug("service onDestroy");
		releaseWakeLock();
		super.onDestroy();
	}
	
	final void registerSensors() {
		// The partial wake lock keeps the CPU running so accelerometer events keep arriving after
		// the screen turns off.
		sensorManager.registerListener(stepDetector, stepSensor, SensorManager.SENSOR_DELAY_FASTEST);
		acquireWakeLock();
	}

	final void unregisterSensors() {
		sensorManager.unregisterListener(stepDetector);
		releaseWakeLock();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public void setStepListener(StepListener listener) {
		stepListener = listener;
	}

	public void saveSteps() {
		// Stores the count under the start of today together with the profile's goal.
		DatabaseManager.getInstance().getDbStepsManager().insert(DateUtils.todayStartMillis(), steps, profile.goal);
	}
	
	public int getSteps(){
		return steps;
	}

	private void acquireWakeLock() {
		// Creates and acquires the lock only when none is held. releaseWakeLock nulls it, so the
		// next call creates a new one.
		if (wakeLock == null) {
			// lazy loading: first call, create wakeLock via PowerManager.
			PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
					getClass().getCanonicalName());
			wakeLock.acquire();
		}
	}

	private void releaseWakeLock() {
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
			wakeLock = null;
		}
	}
	
	public void onEventMainThread(StepChangedEvent event) {
		// Keeps the larger value, so an announced lower count never reduces steps.
		if(this.steps < event.getSteps()){
			this.steps = event.getSteps();
		}
	}
}
