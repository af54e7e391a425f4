/*
 * Tracks daily step counts from the hardware step counter, keeps them per day in the local
 * database and preferences, and syncs them with the step server. Today's count is the current
 * cumulative sensor reading minus a per-day baseline stored under "step_day_start".
 * processStepCount reads the sensor through getStepByDetector, corrects that baseline, writes
 * today's row and hands uploads to uploadStepsByCounter and uploadIncr, which throttle them.
 * refreshInfo and getRecentData pull recent days from the server, keep the larger of the local and
 * server counts, upload local counts the server lacks, and shift the baseline when the server
 * raised today's count. decideDetectorType picks step-counter or accelerometer mode per device and
 * schedules a repeating broadcast alarm, while network and sensor work runs on Task threads with
 * results mostly posted back to the main thread.
 */
package com.belrebex.framework.service.pedometer;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.dragon.freeza.AppContext;
import com.dragon.freeza.util.AppPrefs;
import com.dragon.freeza.util.ToastUtils;
import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.database.generator.Steps;
import com.belrebex.framework.event.GoalChangedEvent;
import com.belrebex.framework.event.StepChangedEvent;
import com.belrebex.framework.thread.UiThreadPoster;
import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.task.Task;
import com.belrebex.framework.vo.pedometer.PedometerItem;
import com.belrebex.framework.vo.pedometer.PedometerProfile;
import com.belrebex.framework.vo.pedometer.TotalInfo;
import com.belrebex.framework.vo.pedometer.WeekData;
import com.belrebex.protocol.AboutInfo;
import com.belrebex.protocol.DailyData;
import com.belrebex.protocol.PsnInfo;
import com.belrebex.protocol.QueryRequest;
import com.belrebex.protocol.ResponseHolder;
import com.belrebex.protocol.ResultMessage;
import com.belrebex.protocol.StepApiClient;
import com.belrebex.protocol.StepExtraInfo;
import com.belrebex.protocol.step.StepRankItem;
import com.belrebex.protocol.StepTimeData;
import com.belrebex.protocol.StepTimeRange;
import com.belrebex.protocol.UserInfo;
import com.belrebex.qoffice.YbApplication;
import com.belrebex.qoffice.biz.pedometer.PedometerLog;
import com.belrebex.qoffice.biz.pedometer.StepBaseline;
import com.belrebex.qoffice.util.CommonUtils;
import com.belrebex.qoffice.util.DateUtils;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PedometerManagerImpl implements PedometerManager {

    /**
     * Seven days in milliseconds, 604,800,000, which still fits in an int; getDataFromServer
     * subtracts it from the current time to get the start of the server query range.
     */
    private static final int SEVEN_DAY_OFFSET = 7 * 24 * 60 * 60 * 1000;

    /**
     * Detector modes saved under "step_sensor_type" in the device preferences; a stored -1 means
     * no mode has been decided yet, and getClientInfo reports 0 when the key is missing.
     */
    public static final int DETECTOR_ACCELEROMETER = 1;
    public static final int DETECTOR_STEP = 2;

    /**
     * Fixed request code, so the cancel and setRepeating calls in createRepeatAlarm resolve to the
     * same PendingIntent and replace the alarm rather than adding a second one.
     */
    private static final int STEP_BROADCAST_REQUEST_CODE = 100001;
    /**
     * Ten minutes, 600,000 ms, between repeats of the step-counter broadcast alarm.
     */
    private static final  int STEP_ALARM_INTERVAL = 10 * 60 * 1000;
    /**
     * Upper bound applied to a day's count before it is stored or uploaded.
     */
    public static int MAX_STEP = 100000;
    /**
     * Steps per second between two sensor readings above which processStepCount treats the rise as
     * a counter jump and resets the baseline instead of counting it.
     */
    private static final int STEP_INVALID_SPEED = 8;

    /**
     * Action of the broadcast that the repeating alarm fires.
     */
    public static final String STEP_COUNTER_ACTION = "com.belrebex.qoffice.biz.step.counter";
    /**
     * Uploads today's cumulative count only when it grew past the value last uploaded
     * successfully, kept under "pedometerincstep". Example: stored 1200, stepCount 1500 gives incr
     * 300, so 1500 is sent with the current time and 1500 is stored on success. The growth check
     * uses the uncapped count, and the stored value is also the uncapped stepCount, so a count
     * above MAX_STEP uploads MAX_STEP once and is not sent again until the count rises further.
     */
    @Override
    public void uploadIncr(final int stepCount, final int type) {
        Task.executeNow(new Runnable() {
            @Override
            public void run() {
                int lastStep = AppPrefs.getInstance().getInt("pedometerincstep");
                int uploadStep = stepCount;
                int incr = uploadStep - lastStep;
                PedometerLog.debug("@@@@uploadIncr lastStep:"+lastStep+"  uploadStep:"+uploadStep+"  incr:"+incr);
                if(incr > 0){
                    if(uploadStep > MAX_STEP){
                        uploadStep = MAX_STEP;
                    }
                    StepTimeData stepInfo = getStepInfo(uploadStep);
                    PedometerLog.debug("@@@@uploadIncr step "+" time:"+stepInfo.getTime()+"  step:"+uploadStep);
                    int code = StepApiClient.getInstance().uploadStepByTime(stepInfo, getClientInfo());
                    if(code == 0){
                        AppPrefs.getInstance().putInt("pedometerincstep", stepCount);
                        // Only step-counter uploads record their time, which uploadStepsByCounter
                        // reads to allow one upload per 25 minutes.
                        if(type == 2){
                            AppPrefs.getInstance().putLong("step_upload_time", System.currentTimeMillis());
                        }
                        PedometerLog.debug("@@@@uploadIncr success"+"  time:"+stepInfo.getTime()+"  step:"+uploadStep);
                    }else {
                        PedometerLog.debug("@@@@uploadIncr failed"+"  time:"+stepInfo.getTime()+"  step:"+uploadStep+"  code:"+code);
                    }
                }else if(incr < 0 && type == DETECTOR_ACCELEROMETER){
                    AppPrefs.getInstance().putInt("pedometerincstep", 0);
                    PedometerLog.debug("@@@@uploadIncr clear lastStep");
                }
            }
        });
    }

    /**
     * Uploads one day's total with a time chosen by the caller; refreshInfo and getDataFromServer
     * pass the day-start millis of that row. The outcome is only logged, and nothing retries a
     * failed upload.
     */
    @Override
    public void uploadStepByDay(final int stepCount, final long time) {
        Task.executeNow(new Runnable() {
            @Override
            public void run() {
                StepTimeData stepInfo = getStepInfo(stepCount, time);
                PedometerLog.debug("@@@@uploadStepByDay step "+" time:"+time+"  step:"+stepCount);
                int code = StepApiClient.getInstance().uploadStepByTime(stepInfo, getClientInfo());
                if(code == 0){
                    PedometerLog.debug("@@@@uploadStepByDay success"+"  time:"+time+"  step:"+stepCount);
                }else {
                    PedometerLog.debug("@@@@uploadStepByDay failed"+"  time:"+time+"  step:"+stepCount+"  code:"+code);
                }
            }
        });
     
    }

    /**
     * Builds an upload record stamped with the current wall-clock time.
     */
    final StepTimeData getStepInfo(int step) {
        StepTimeData stepInfo = new StepTimeData();
        stepInfo.setSteps(step);
        stepInfo.setTime(System.currentTimeMillis());
        return stepInfo;
    }

    /**
     * Same record, with the time then replaced by the given day time.
     */
    final StepTimeData getStepInfo(int step,long time) {
        StepTimeData stepInfo = getStepInfo(step);
        stepInfo.setTime(time);
        return stepInfo;
    }

    /**
     * Client metadata sent with every step upload: the device id from TelephonyManager, the stored
     * detector mode (0 if none was ever saved), a fixed app version string, and the OS release and
     * build display strings.
     */
    final StepExtraInfo getClientInfo(){
        StepExtraInfo info = new StepExtraInfo();
        TelephonyManager tm = (TelephonyManager)YbApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        int type = AppPrefs.getDeviceInstance().getInt("step_sensor_type",0);
        info.setImei(tm.getDeviceId());
        info.setSensorType(type);
        info.setAppVersion("5.4.0");
        info.setOsVersion(android.os.Build.VERSION.RELEASE);
        info.setBuildInfo("android_"+android.os.Build.DISPLAY);
        return info;
    }

    /**
     * Runs the leaderboard request on a worker thread; handleSrvData turns the reply into list
     * items and posts either the list or an error to the main thread.
     */
    @Override
    public void getLeaderboard(final QueryRequest leaderboardParam, final ApiCallback<List<PedometerItem>> callback) {
        Task.executeNow(new Runnable() {
            @Override
            public void run() {
                AboutInfo aboutInfo = new AboutInfo();
                final ResultMessage result = new ResultMessage();
                final int code = StepApiClient.getInstance().getLeaderboard(leaderboardParam, aboutInfo, result);
                handleSrvData(aboutInfo, code, callback);
            }
        });
    }

    /**
     * Fetches the server's seven-day list and turns each entry into a WeekData whose name is the
     * short weekday of its "yyyy-MM-dd" date in the device locale. A date that fails to parse
     * still adds its entry, with weekName left unset. On a non-zero code the callback gets
     * onException(-1, "") on the main thread.
     */
    @Override
    public void sevenDay(final ApiCallback<List<WeekData>> callback){
        Task.executeNow(new Runnable() {
            @Override
            public void run() {

                ResponseHolder response = new ResponseHolder();
                final int code = StepApiClient.getInstance().getSevenDay(response);
                if(code == 0){
                    List<DailyData> sevenDayList = response.getSevenDayList();

                    final List<WeekData> result = new ArrayList<WeekData>();
                    for(DailyData data:sevenDayList){
                        WeekData week = new WeekData();
                        week.stepCount = (int)data.getSteps();
                        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
                        SimpleDateFormat sdf = new SimpleDateFormat("E", Locale.getDefault());
                        try
                        {
                            long sdTime = sd.parse(data.getDate()).getTime();
                            week.weekName = sdf.format(sdTime);
                        }
                        catch (ParseException e)
                        {
                        }

                        result.add(week);
                    }

                    AppContext.getInstance().getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDataReceived(result);
                        }
                    });
                }else{
                    AppContext.getInstance().getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onException(-1,"");
                        }
                    });
                }
            }
        });
    }

	/**
	 * Saves the profile locally before uploading it; the upload result is not checked, so the
	 * local copy stays even when the server call fails.
	 */
	@Override
	public void psnInfo(final PedometerProfile profile) {

		Task.executeNow(new Runnable() {
			@Override
			public void run() {
                AppPrefs.getInstance().putObject("pedometerprofile",profile);

                PsnInfo psnInfo = new PsnInfo();
                psnInfo.setMan(profile.isMan);
                psnInfo.setHeight(profile.height);
                psnInfo.setWeight(profile.weight);
                psnInfo.setGoal(profile.goal);
                StepApiClient.getInstance().uploadPsnInfo(psnInfo);
			}
		});
		
	}

    /**
     * Pulls the profile from the server and keeps it only when the call succeeds and the goal is
     * non-zero, so a goalless server profile never replaces the local one; the new goal is
     * broadcast as a GoalChangedEvent.
     */
    @Override
	public void getPsnInfo() {
		Task.executeNow(new Runnable() {
			
			@Override
			public void run() {
				PsnInfo psnInfo = new PsnInfo();
				int code = StepApiClient.getInstance().getPsnInfo(psnInfo);
				if (code == 0 && psnInfo.getGoal() != 0) {
                    PedometerProfile profile = new PedometerProfile(psnInfo.isMan(),psnInfo.getHeight(),psnInfo.getWeight());
                    profile.goal = (int)psnInfo.getGoal();
                    AppPrefs.getInstance().putObject("pedometerprofile",profile);
                    EventBus.getDefault().post(new GoalChangedEvent(profile.goal));
				}
			}
		});
	}

    /**
     * Set by the sensor listener in decideDetectorType and read by the worker thread after its
     * one-second wait to tell whether the step counter answered.
     */
    boolean isActive = false;
    /**
     * Reset at the start of each getStepByDetector call and set by its first sensor event; the
     * one-second timeout reads it to decide whether to report failure.
     */
    boolean hasGetStep = false;

	/**
	 * Refreshes the profile, then merges the server's seven-day list into the local database. The
	 * profile is stored here even when its goal is 0; getProfile swaps in the default profile for
	 * that case. The callback receives today's server count, or -1 if the server did not raise it.
	 * It is only called when the list request succeeds and the list is non-empty, so the caller
	 * gets nothing on failure.
	 */
	@Override
	public void refreshInfo(final ApiCallback<Integer> callback) {
        Task.executeNow(new Runnable() {
			
			@Override
			public void run() {
				PsnInfo psnInfo = new PsnInfo();
				int code = StepApiClient.getInstance().getPsnInfo(psnInfo);

                if (code == 0) {
                    PedometerProfile profile = new PedometerProfile(psnInfo.isMan(),psnInfo.getHeight(),psnInfo.getWeight());
                    profile.goal = (int)psnInfo.getGoal();
                    AppPrefs.getInstance().putObject("pedometerprofile",profile);
				}

                ResponseHolder response = new ResponseHolder();
                StringBuilder log = new StringBuilder();
                log.append("weekData");
                code = StepApiClient.getInstance().getSevenDay(response);
                if(code == 0){
                    final List<DailyData> stepRankItems = response.getSevenDayList();

                    if (stepRankItems != null && stepRankItems.size() > 0) {

                        // Stays -1 unless the server's count for today is higher than the local
                        // row.
                        int todayServerStep = -1;
                        PedometerProfile profile = getProfile();
                        int goal = 8000;
                        if(profile!= null){
                            goal = profile.getGoal();
                        }
                        SimpleDateFormat dayFormat=new SimpleDateFormat("yyyy-MM-dd");
                        SimpleDateFormat sdf = dayFormat;
                        // Walks from the last entry back to the first, and treats the last entry
                        // as today.
                        for(int i = stepRankItems.size() -1;i >= 0;i --){
                            try {

                                DailyData stepRank = stepRankItems.get(i);
                                int serverSteps = (int)stepRank.getSteps();

                                long sdTime = sdf.parse(stepRank.getDate()).getTime();

                                Steps pedometerData = DatabaseManager.getInstance().getDbStepsManager().getSteps(sdTime);
                                if(pedometerData!= null){
                                    log.append("|"+i+ "  local data:"+pedometerData.getSteps() +"  server data:"+ serverSteps);
                                }

                                // For today, a higher server count replaces the local row, becomes
                                // the last uploaded value so uploadIncr does not send a lower
                                // count, and is broadcast as a StepChangedEvent.
                                if(i == stepRankItems.size() -1 ){
                                    if(pedometerData == null || serverSteps > pedometerData.getSteps()){
                                        int stepGoal = pedometerData == null ?goal:pedometerData.getGoal();
                                        DatabaseManager.getInstance().getDbStepsManager().insert(sdTime,serverSteps,stepGoal);
                                        todayServerStep = serverSteps;
                                        AppPrefs.getInstance().putInt("pedometerincstep", serverSteps);
                                        EventBus.getDefault().post(new StepChangedEvent(serverSteps));
                                        StepBaseline baseline = AppPrefs.getInstance().getObject("step_day_start", StepBaseline.class);
                                        if(baseline != null){
                                            int lastStartSteps = baseline.getBaseSteps();
                                            int localSteps = pedometerData == null ? 0 : pedometerData.getSteps();
                                            // Lowers the baseline by the amount the server added,
                                            // so sensor minus baseline yields the server count.
                                            // Example: baseline 10000, local 500, server 800 gives
                                            // baseline 9700, and a reading of 10500 then gives
                                            // 800.
                                            int startSteps = lastStartSteps-(serverSteps-localSteps);
                                            baseline.setBaseSteps(startSteps);
                                            AppPrefs.getInstance().putObject("step_day_start",baseline);
                                            PedometerLog.debug("@@@@ set dayStartSteps startSteps:"+startSteps+"  time:"+baseline.getStartTime());
                                        }
                                    }
                                }else{
                                    // For past days the higher count wins: a higher server count
                                    // overwrites the local row, a lower one triggers an upload of
                                    // the local count, and equal counts are left as they are.
                                    if(pedometerData == null || serverSteps > pedometerData.getSteps()){
                                        int stepGoal = pedometerData == null ?goal:pedometerData.getGoal();
                                        DatabaseManager.getInstance().getDbStepsManager().insert(sdTime,serverSteps,stepGoal);
                                    }else if(serverSteps < pedometerData.getSteps()){
                                        uploadStepByDay(pedometerData.getSteps(),sdTime);
                                    }
                                }
                            } catch (ParseException e) {

                            }
                        }

                        PedometerLog.debug(log.toString());

                        final int finalTodayServerStep = todayServerStep;
                        AppContext.getInstance().getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onDataReceived(finalTodayServerStep);
                            }
                        });
                    }
                }


			}
		});
    }

	/**
	 * Today's stored row is read on the calling thread before the sensor is queried, and both the
	 * success and failure paths below use that snapshot. The sensor value s is a cumulative
	 * counter, not a daily count.
	 */
	@Override
    public void processStepCount(final ApiCallback<Integer> callback){
        final Steps steps = DatabaseManager.getInstance().getDbStepsManager().getSteps(DateUtils.todayStartMillis());

        getStepByDetector(new DataCallback<Integer>(null) {
            @Override
            public void onDataSuccess(Integer s) {

                // The previous reading and its time are loaded before setStepLastTime overwrites
                // them, so the speed check compares against the earlier call.
                StepBaseline lastTimeStep = AppPrefs.getInstance().getObject("step_count_lash_time", StepBaseline.class);

                setStepLastTime(s);

                // When no user is logged in, the reading is still recorded for the next speed
                // check, but nothing is stored and the callback is never invoked.
                String userId = AccountManager.getInstance().getUserId();
                if(TextUtils.isEmpty(userId)){//未登陆返回
                    PedometerLog.debug("@@@@ is logout");
                    return;
                }

                StepBaseline baseline = AppPrefs.getInstance().getObject("step_day_start",StepBaseline.class);
                if(baseline != null ){
                    PedometerLog.debug("@@@@dayStartSteps steps:"+baseline.getBaseSteps()+"  time:"+baseline.getStartTime());
                }


                long today = DateUtils.todayStartMillis();
                PedometerLog.debug("@@@@ today : " + today);

                // A baseline dated today means counting continues from it; otherwise, on the first
                // run or after midnight, the code falls through to start a new day.
                if (baseline != null && (baseline.getStartTime()) == today) {//今天已有起始步数

                    int dayStartSteps = baseline.getBaseSteps();
                    int todaySteps = s - dayStartSteps;

                    // Zero new steps reports 0 at once without touching the database or uploading.
                    if (todaySteps == 0) {
                        invokeCallback(callback,0);
                    } else  {
                        if (steps != null) {
                            PedometerLog.debug("@@@@ steps:" + steps.getSteps() + "   date:" + DateUtils.todayStartMillis());
                        }

                        // processTodaySteps may move the baseline; Integer.MAX_VALUE means it
                        // already reported and uploaded the matching stored count, so nothing more
                        // is done.
                        dayStartSteps = processTodaySteps(todaySteps, steps, s, callback, dayStartSteps);
                        if (dayStartSteps == Integer.MAX_VALUE) {
                            return;
                        }
                        PedometerLog.debug("@@@@ startSteps:" + dayStartSteps);

                        if (lastTimeStep != null) {

                            int step_last_time =lastTimeStep.getBaseSteps();
                            long last_step_time = lastTimeStep.getStartTime();

                            // Speed check against the previous reading. Example: 5000 steps
                            // earlier and 5600 now, 60 s apart, gives 600 / 60 = 10 steps per
                            // second, which is above 8, so the jump is discarded. Both divisions
                            // are integer divisions, and gaps under one second skip the check.
                            int secondSteps = s - step_last_time;
                            long currentTime = System.currentTimeMillis();

                            long secondTime = currentTime - last_step_time;

                            secondTime = secondTime / 1000;
                            if(secondTime > 0){
                                int secondRate = (int)(secondSteps / secondTime);



                                PedometerLog.debug("@@@@ lastSteps:" + step_last_time + "  lastTime" + last_step_time + "  step:" + s + "  currentTime:" + currentTime);
                                if (secondRate > STEP_INVALID_SPEED) {
                                    if(steps != null){
                                        // The new baseline makes today equal the stored row, so
                                        // the jump adds nothing; with no row today starts from
                                        // zero at this reading.
                                        int newStart = s - steps.getSteps();
                                        dayStartSteps = newStart;
                                        PedometerLog.debug("@@@@reset secondSteps > STEP_INVALID_SPEED 1 dayStartSteps : " + dayStartSteps);
                                    }else{
                                        dayStartSteps = s;
                                        PedometerLog.debug("@@@@reset secondSteps > STEP_INVALID_SPEED 2 dayStartSteps : " + dayStartSteps);
                                    }
                                }
                            }
                        }

                        // The baseline is saved only when it changed.
                        if(dayStartSteps != baseline.getBaseSteps()){
                            baseline.setBaseSteps(dayStartSteps);
                            AppPrefs.getInstance().putObject("step_day_start", baseline);
                            PedometerLog.debug("@@@@reset dayStartSteps : " + dayStartSteps);
                        }


                        // Today's count comes from the final baseline and is capped at MAX_STEP
                        // before it is stored, reported and uploaded.
                        int todayStep = s - dayStartSteps;
                        if(todayStep > MAX_STEP){
                            todayStep = MAX_STEP;
                        }

                        int goal = getGoal();
                        DatabaseManager.getInstance().getDbStepsManager().insert(today, todayStep, goal);

                        PedometerLog.debug("@@@@insert DbStepsManager : " + todayStep);

                        invokeCallback(callback,todayStep);

                        // The upload is throttled inside uploadStepsByCounter, so most calls do
                        // not send anything.
                        uploadStepsByCounter(todayStep);
                    }
                    return;
                }
                //新的开始

                initDayStart(today, s);
                // New day: the current reading becomes the baseline and today starts at 0.
                invokeCallback(callback,0);
            }

            // If the sensor gives no valid reading, the stored count for today is reported, or 0
            // when there is no row.
            @Override
            public void onException(int i, String message) {
                int step =0;
                if(steps != null ){
                    step = steps.getSteps();
                }
                invokeCallback(callback,step);
            }
        });

    }

    /**
     * Ignores a null callback and otherwise delivers the step count on the UI thread.
     */
    final void invokeCallback(final ApiCallback<Integer> callback, final int step) {
        if(callback != null){
            UiThreadPoster.post(new Runnable() {
                @Override
                public void run() {
                    callback.onDataReceived(step);
                }
            });
        }
    }

    /**
     * Sets the current cumulative reading as today's baseline, so today's count starts at 0, and
     * clears the last uploaded count so the first upload of the day is not compared with the
     * previous day's total.
     */
    final void initDayStart(long today, int s) {
        StepBaseline baseline = new StepBaseline();
        baseline.setStartTime(today);
        baseline.setBaseSteps(s);
        AppPrefs.getInstance().putObject("step_day_start", baseline);


        PedometerLog.debug("@@@@set day start steps:" + s + "  today:" + today);

        AppPrefs.getInstance().putInt("pedometerincstep", 0);
        PedometerLog.debug("@@@@set PEDOMETER_INC_STEP steps 0");
    }

    // 返回 Integer.MAX_VALUE 表示已直接回调，无需继续计算
    final int processTodaySteps(int todaySteps, Steps steps, int step, ApiCallback<Integer> callback, int dayStartSteps) {
        // A negative difference means the cumulative reading fell below the baseline. The baseline
        // is rebuilt so today resumes from the stored row: stored 3000 and reading 200 give
        // baseline -2800, and 200 - (-2800) = 3000. With no row the baseline becomes 0, so the
        // whole reading counts as today.
        if (todaySteps < 0) {
            if (steps != null) {
                dayStartSteps = step - steps.getSteps();
                PedometerLog.debug("@@@@reset startSteps = step - steps.getSteps(); dayStartSteps : " + dayStartSteps);
            } else {
                dayStartSteps = 0;
                PedometerLog.debug("@@@@reset startSteps = 0 dayStartSteps : " + 0);
            }
        } else if (steps != null) {
            // The count matches the stored row, so the callback and the throttled upload happen
            // here and the sentinel tells the caller to skip its database write.
            if (todaySteps == steps.getSteps()) {
                invokeCallback(callback, todaySteps);
                PedometerLog.debug("@@@@todaySteps:" + todaySteps + "  steps:" + steps.getSteps());
                uploadStepsByCounter(todaySteps);
                dayStartSteps = Integer.MAX_VALUE;
            } else if (todaySteps < steps.getSteps()) {
                dayStartSteps = step - steps.getSteps();
                PedometerLog.debug("@@@@reset todaySteps:" + todaySteps + "steps:" + steps.getSteps() + "  startSteps : " + dayStartSteps);
            }
        }
        return dayStartSteps;
    }

    /**
     * Saves the reading with the current wall-clock time under "step_count_lash_time" for the next
     * speed check in processStepCount.
     */
    final void setStepLastTime(int s) {
        StepBaseline step_last_time = new StepBaseline();
        step_last_time.setBaseSteps(s);
        step_last_time.setStartTime(System.currentTimeMillis());
        AppPrefs.getInstance().putObject("step_count_lash_time", step_last_time);
    }

    /**
     * Shows a toast only in accelerometer mode; the format argument passed to the message differs
     * on KitKat and later.
     */
    @Override
    public void checkStepSensor(Context context) {
        int type = AppPrefs.getDeviceInstance().getInt("step_sensor_type", -1);
        if (type == DETECTOR_ACCELEROMETER) {
            String msg = context.getString(R.string.step_sensor_not_support, "系统");
            if (CommonUtils.isKitKatOrLater())
                msg = context.getString(R.string.step_sensor_not_support, "设备");
            ToastUtils.showToast(context, msg);
        }
    }


    /**
     * Probes the step counter when no mode is stored or accelerometer mode is stored, so
     * accelerometer devices are checked again on each call. Step-counter mode needs KitKat or
     * later and a default TYPE_STEP_COUNTER sensor that sends a valid event within one second; any
     * other outcome stores accelerometer mode. When step-counter mode is already stored, the call
     * only schedules the alarm.
     */
    @Override
    public void decideDetectorType(final Context context) {
        Task.executeNow(new Runnable() {
            @Override
            public void run() {
                int type = AppPrefs.getDeviceInstance().getInt("step_sensor_type", -1);
                if (type == -1 || type == DETECTOR_ACCELEROMETER) {
                    if (CommonUtils.isKitKatOrLater()) {
                        final SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
                        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
                        if (sensor != null) {
                            final SensorEventListener listener = new SensorEventListener() {
                                @Override
                                public void onSensorChanged(SensorEvent event) {
                                    // An out-of-range value still unregisters the listener but
                                    // leaves isActive unset, so the check after the wait stores
                                    // accelerometer mode.
                                    int step = (int) event.values[0];
                                    if (step >= 0 && step < Integer.MAX_VALUE) {
                                        isActive = true;
                                        AppPrefs.getDeviceInstance().putInt("step_sensor_type", DETECTOR_STEP);
                                        if (hasStepApp()) {
                                            createRepeatAlarm();
                                        }
                                    }
                                    sensorManager.unregisterListener(this);
                                    PedometerLog.debug("@@@@@ unregisterListener SensorEventListener decideDetectorType step:" + step);
                                }

                                @Override
                                public void onAccuracyChanged(Sensor sensor, int accuracy) {

                                }
                            };
                            sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_FASTEST);

                            PedometerLog.debug("@@@@@ registerListener SensorEventListener decideDetectorType");

                            // Blocks this worker thread for one second to give the sensor time to
                            // send its first event.
                            SystemClock.sleep(1000);


                            // No event in time: store accelerometer mode and remove the listener
                            // so it cannot answer later.
                            if (!isActive) {
                                AppPrefs.getDeviceInstance().putInt("step_sensor_type", DETECTOR_ACCELEROMETER);
                                sensorManager.unregisterListener(listener, sensor);

                                PedometerLog.debug("@@@@@ unregisterListener SensorEventListener decideDetectorType isActive timeout");

                            }
                        } else
                            AppPrefs.getDeviceInstance().putInt("step_sensor_type", DETECTOR_ACCELEROMETER);
                    } else {
                        AppPrefs.getDeviceInstance().putInt("step_sensor_type", DETECTOR_ACCELEROMETER);
                    }
                }else if(type == DETECTOR_STEP){
                 if(hasStepApp()){
                     createRepeatAlarm();
                  }

                }

            }
        });
    }

    /**
     * Alarms are scheduled only when the app center manager returns app info for the id "7".
     */
    final boolean hasStepApp() {
        return ServiceManager.getInstance().getAppCenterManager().getAppInfo("7") != null;
    }

    /**
     * Schedules the alarm only when step-counter mode is already stored; it never probes the
     * sensor.
     */
    @Override
    public void createAlarmManager() {
        int type = AppPrefs.getDeviceInstance().getInt("step_sensor_type", -1);
        if (type == DETECTOR_STEP) {
            if(hasStepApp()){
                createRepeatAlarm();
            }

        }
    }

    /**
     * Makes scheduling happen at most once per instance. The flag is set right away, not inside
     * the delayed runnable, so repeated calls during the 4 s delay do not schedule twice.
     */
    private boolean hasCreateAlarm = false;
    final void createRepeatAlarm() {
        if(!hasCreateAlarm){
            // Runs on the UI thread 4000 ms later.
            UiThreadPoster.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AlarmManager am = (AlarmManager) YbApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
                    Intent mintent = new Intent(STEP_COUNTER_ACTION);
                    // FLAG_UPDATE_CURRENT reuses the PendingIntent matched by action and request
                    // code, and the immutability flag must be set for newer Android releases to
                    // create a PendingIntent.
                    PendingIntent pending = PendingIntent.getBroadcast(YbApplication.getInstance(), STEP_BROADCAST_REQUEST_CODE, mintent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    // Cancels any existing alarm for this PendingIntent, then sets a wall-clock
                    // alarm that wakes the device, fires immediately and repeats every
                    // STEP_ALARM_INTERVAL.
                    am.cancel(pending);
                    am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), STEP_ALARM_INTERVAL, pending);
                    PedometerLog.debug("@@@@createRepeatAlarm");
                }
            }, 1000 * 4);



            hasCreateAlarm = true;

        }

    }


    /**
     * Reads one value from the step counter. The first event reports it, or an error for an
     * out-of-range value, and then unregisters. If no event has arrived after 1000 ms, the
     * UI-thread timeout reports onException and unregisters.
     */
    @Override
    public void getStepByDetector(final ApiCallback<Integer> callback) {
        // Shared flag: calls that overlap within the timeout window read and reset the same flag.
        hasGetStep = false;
        Task.executeNow(new Runnable() {
            @Override
            public void run() {
                    final SensorManager sensorManager = (SensorManager) YbApplication.getInstance().getSystemService(Context.SENSOR_SERVICE);
                    Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
                   final  SensorEventListener listener = new SensorEventListener() {
                        @Override
                        public void onSensorChanged(SensorEvent event) {
                            hasGetStep = true;
                            int step = (int) event.values[0];
                            if (step >= 0 && step < Integer.MAX_VALUE) {
                                callback.onDataReceived(step);
                            }else{
                                callback.onException(-1,"");
                            }
                            sensorManager.unregisterListener(this);

                            PedometerLog.debug("@@@@@ unregisterListener SensorEventListener getStepByDetector step:" + step);

                        }

                        @Override
                        public void onAccuracyChanged(Sensor sensor, int accuracy) {

                        }
                    };
                    sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_FASTEST);
                PedometerLog.debug("@@@@@ registerListener SensorEventListener getStepByDetector");

                    // Timeout check: only runs the failure path if the listener has not fired yet.
                    UiThreadPoster.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(!hasGetStep){
                                callback.onException(-1,"");
                                sensorManager.unregisterListener(listener);

                                PedometerLog.debug("@@@@@ unregisterListener SensorEventListener getStepByDetector hasGetStep timeout");

                            }

                        }
                    },1000);
                }
        });
    }


    /**
     * Sends today's count only when more than 25 minutes (1,500,000 ms) have passed since the last
     * successful step-counter upload. A failed upload does not update that time, so the next call
     * tries again.
     */
    final void uploadStepsByCounter(int todaySteps) {

        long uploadTime = AppPrefs.getInstance().getLong("step_upload_time", 0);
        if(System.currentTimeMillis()-uploadTime > 25 * 60 * 1000){

            PedometerLog.debug("@@@@ uploadStepsByCounter  todaySteps : " + todaySteps);
            uploadIncr(todaySteps, DETECTOR_STEP);
        }
    }


    /**
     * 获取个人运动信息
     */
    @Override
    public PedometerProfile getProfile() {
        // A missing profile, or one with goal 0, is replaced by the default profile, so callers
        // always get a usable goal.
        PedometerProfile profile = AppPrefs.getInstance().getObject("pedometerprofile", PedometerProfile.class);
        if (profile == null || profile.getGoal() == 0) {
            profile = PedometerProfile.createDefaultProfile();
        }
        return profile;
    }


    /**
     * Goal used for today's database row in processStepCount.
     */
    final int getGoal(){
        PedometerProfile profile = getProfile();
        int goal = profile.getGoal();



        return  goal;
    }

    /**
     * Builds the leaderboard: each server entry gets rank i + 1 from its list position and type 1.
     * When the current user's uid appears in the list, an extra entry of type 0 is put first,
     * carrying the server-reported rank and step count. Example: the user at index 2 yields [me,
     * rank 1, rank 2, rank 3, ...]. An empty or null server list delivers an empty list, and a
     * non-zero code delivers onException(-1, "") on the main thread.
     */
    final void handleSrvData(AboutInfo aboutInfo, final int code, final ApiCallback<List<PedometerItem>> callback) {
        if (code == 0) {
            ArrayList<StepRankItem> stepRankItems = aboutInfo.getRankList();
            final List<PedometerItem> stepList = new ArrayList<PedometerItem>();

            if (stepRankItems != null && stepRankItems.size() > 0) {
                PedometerItem me = new PedometerItem();
                String uid = AccountManager.getInstance().getUserId();
                me.rank = aboutInfo.getRank();
                me.stepCount = (int) aboutInfo.getStepCount();
                me.type = 0;
                for (int i = 0; i < stepRankItems.size(); i++) {
                    PedometerItem pedometerData = new PedometerItem();
                    pedometerData.uid = stepRankItems.get(i).getUid();
                    pedometerData.name = stepRankItems.get(i).getName();
                    if (pedometerData.uid.equals(uid)) {
                        me.uid = uid;
                        me.name = pedometerData.name;
                    }
                    pedometerData.rank = i + 1;
                    pedometerData.stepCount = (int) stepRankItems.get(i).getSteps();
                    pedometerData.type = 1;
                    stepList.add(pedometerData);
                }

                if (!TextUtils.isEmpty(me.uid)) {
                    stepList.add(0, me);
                }
            }

            AppContext.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    callback.onDataReceived(stepList);
                }
            });
        } else {
            AppContext.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    callback.onException(-1,"");
                }
            });
        }
    }

	/**
	 * The callback can fire twice: first synchronously with the local data, then again from the
	 * server task if the network is up and the server returns days.
	 */
	@Override
	public void getRecentData(final ApiCallback<ArrayList<WeekData>> callback) {
		ArrayList<WeekData> localData = getDataFromDb(callback);
        getDataFromServer(localData, callback);
	}

   /**
    * Collects the last eight days, today and seven before it. Each entry is inserted at the front,
    * so index 0 is the oldest day and index 7 is today, with missing rows shown as 0. The callback
    * is invoked on the caller's thread before the list is returned.
    */
   private ArrayList<WeekData> getDataFromDb(final ApiCallback<ArrayList<WeekData>> callback) {
		ArrayList<WeekData> result = new ArrayList<WeekData>();
		for(int i = 0; i < 8 ; i++){
			long time = DateUtils.startOfDaysAgo(i);
			Steps steps = DatabaseManager.getInstance().getDbStepsManager().getSteps(time);
			WeekData data = new WeekData();
			data.weekName = DateUtils.formatWeekday(time);
			if (steps != null) {
				data.stepCount = steps.getSteps();
			} else {
				data.stepCount =0;
			}
			
			result.add(0, data);
		}
		
		callback.onDataReceived(result);
		
		return result;
	}

	/**
	 * Offline, the caller keeps only the local result it already received.
	 */
	private void getDataFromServer(final ArrayList<WeekData> localData, final ApiCallback<ArrayList<WeekData>> callback) {
		if(!CommonUtils.isNetworkAvailable()){
			return;
		}

		Task.executeNow(new Runnable() {
			
			@Override
			public void run() {
				StringBuilder sb = new StringBuilder();
				sb.append("weekData");
				StepTimeRange stepTimeRange = new StepTimeRange();
				long cur_time = System.currentTimeMillis();
				// Queries from seven days before now; the list that comes back is matched against
				// localData by index below.
				long beginTime = cur_time - SEVEN_DAY_OFFSET;
				stepTimeRange.setBeginTime(beginTime);

				ArrayList<DailyData> dailyDataList = new ArrayList<DailyData>();
				ResultMessage result = new ResultMessage();
				int code = StepApiClient.getInstance().getDailyDataList(stepTimeRange, dailyDataList, result);
				if (code == 0) {
					final ArrayList<WeekData> data = new ArrayList<WeekData>();
					if(dailyDataList != null && dailyDataList.size() > 0){
						PedometerProfile profile = getProfile();
						int goal = profile.getGoal();

						SimpleDateFormat dayFormat = DateUtils.dayFormat;

						for(int i = dailyDataList.size() -1; i >= 0 ; i--){
							try {
								DailyData dailyData = dailyDataList.get(i);
								int stepCount = (int)dailyData.getSteps();
								// Pairs each server entry with the local entry at the same index,
								// so the server list is expected to use the same oldest-to-newest
								// order, ending with today.
								int localStep = localData.get(i).stepCount;
								long stepTime = dayFormat.parse(dailyData.getDate()).getTime();

                                sb.append("|"+i+ "  local data:"+localStep +"  server data:"+stepCount);

								WeekData weekData = new WeekData();
								weekData.weekName = DateUtils.formatWeekday(stepTime);
								// Shows the larger of the two counts for each day.
								weekData.stepCount = stepCount > localStep ? stepCount : localStep;

								data.add(0, weekData);

								// Today's entry is handled like in refreshInfo: a higher server
								// count is stored with the current goal, becomes the last uploaded
								// value, is broadcast, and lowers the baseline.
								if(i == dailyDataList.size() -1){
                                    if (stepCount > localStep) {
                                        DatabaseManager.getInstance().getDbStepsManager().insert(stepTime, stepCount, goal);
                                        AppPrefs.getInstance().putInt("pedometerincstep", stepCount);
                                        EventBus.getDefault().post(new StepChangedEvent(stepCount));
                                        StepBaseline baseline = AppPrefs.getInstance().getObject("step_day_start", StepBaseline.class);
                                        if(baseline != null){
                                            int lastStartSteps = baseline.getBaseSteps();
                                            // Example: baseline 10000, local 500, server 800 gives
                                            // 10000 - 300 = 9700, so the sensor difference
                                            // continues from 800.
                                            int startSteps = lastStartSteps-(stepCount-localStep);
                                            baseline.setBaseSteps(startSteps);
                                            AppPrefs.getInstance().putObject("step_day_start",baseline);
                                            PedometerLog.debug("@@@@ set dayStartSteps startSteps:"+startSteps+"  time:"+baseline.getStartTime());
                                        }
                                    }
								}else {
                                    if (stepCount > localStep) {
                                        DatabaseManager.getInstance().getDbStepsManager().insert(stepTime, stepCount, goal);
                                    } else if (stepCount < localStep) {//服务器记录比本能低  上传本地纪录
                                        uploadStepByDay(localStep,stepTime);
                                    }
                                }
							} catch (ParseException e) {
							}
						}

                        // The refreshed list is delivered on the main thread only when the server
                        // returned at least one day.
                        PedometerLog.debug(sb.toString());


                        AppContext.getInstance().getMainHandler().post(new Runnable() {
							@Override
							public void run() {
								callback.onDataReceived(data);
							}
						});
					}
				}
				
			}
		});
	}

    /**
     * Asks the leaderboard endpoint for this org with the position flag set and posts the
     * AboutInfo on success; on failure the callback receives nothing. Afterwards, on the same
     * worker thread, it starts a profile refresh, which runs as its own task, and loads the totals
     * synchronously.
     */
    @Override
    public void getAboutInfo(final ApiCallback<AboutInfo> callback, final long orgId) {
        Task.executeNow(new Runnable() {
            @Override
            public void run() {
                QueryRequest request = new QueryRequest();
                request.setPosition(true);
                request.setOrgId(orgId);

                final AboutInfo aboutInfo = new AboutInfo();
                final ResultMessage result = new ResultMessage();
                final int code = StepApiClient.getInstance().getLeaderboard(request, aboutInfo, result);
                if (code == 0) {

                    UiThreadPoster.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDataReceived(aboutInfo);
                        }
                    });

                } else {
                    UiThreadPoster.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }

                getPsnInfo();
                getTotalData();
            }
        });
    }

    /**
     * Blocking call that must run off the main thread; on success it caches the user's total days
     * and total steps under "step_total_info", and on failure the cache is left unchanged.
     */
    final void getTotalData() {
        UserInfo userInfo = new UserInfo();
        final ResultMessage result = new ResultMessage();
        int code = StepApiClient.getInstance().getUserInfo(userInfo,result);
        if(code == 0){
            TotalInfo info = new TotalInfo();
            info.setTotalDay((int)userInfo.getTotalDay());
            info.setTotalStep(userInfo.getTotalStep());
            AppPrefs.getInstance().putObject("step_total_info",info);
        }
    }

}
