/*
 * Displays one day's step record: step count, goal, date label, calories, a food-equivalent line
 * and a progress ring. Arrows move between days, and a tap on the ring pauses or resumes the step
 * display for today. The record comes from the constructor, setInfo or the saved state; for
 * today's record the goal and profile are replaced from stored preferences before any view is
 * filled. refreshDate fills the texts and hides navigation controls by day offset, and
 * updateTransform cycles through four food conversions. Navigation and pause actions are reported
 * to listeners supplied by the host.
 */
package com.belrebex.qoffice.biz.pedometer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dragon.freeza.util.AppPrefs;
import com.belrebex.framework.vo.pedometer.PedometerProfile;
import com.belrebex.qoffice.biz.BaseFragment;
import com.belrebex.qoffice.util.DateUtils;
import com.belrebex.qoffice.widget.PedometerProgress;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DailyInfoFragment extends BaseFragment
{
    /**
     * Must be set by the time onCreateView runs; if it was neither passed in nor set through
     * setInfo, it is read back from the state written by onSaveInstanceState.
     */
    private StepRecord info;
    /**
     * Overwritten with the activity in onCreateView, so the constructor value is used only before
     * a view exists.
     */
    private Context  context;

    @Bind(R.id.flip_left) ImageView        imgLeft;
    @Bind(R.id.img_pause) ImageView        imgPause;
    @Bind(R.id.flip_right) ImageView        imgRight;
    @Bind(R.id.target_layout) View targetLayout;
    @Bind(R.id.step_count) TextView       textStepCount;
    @Bind(R.id.tv_transform) TextView       tvTransform;
    @Bind(R.id.tv_back_today) TextView       tvBackToday;
    @Bind(R.id.tv_pause_hint) TextView       tvPauseHint;
    @Bind(R.id.pedometer_progress) PedometerProgress pedometerProgress;
    @Bind(R.id.tv_heat_quantity)  TextView tvHeat;
    @Bind(R.id.tv_step_count)   TextView    tvStepCount;
    @Bind(R.id.tv_goal)   TextView    tvGoal;
    @Bind(R.id.tv_date)   TextView    tvDate;

    /**
     * Starts from the stored preference, defaulting to true, and is flipped by taps on the ring;
     * the flip is not written back to preferences here.
     */
    private boolean stepsPaused;
    /**
     * Read in onCreateView with a default of 1; the steps start hidden only for type 1, and the
     * ring tap does nothing for type 2.
     */
    private int stepSensorType;
    private PauseToggleListener pauseListener;
    private PedometerProfile profile;
    private DateNavigationListener dateListener;
    /**
     * Selects one of four food conversions (0 to 3). It survives refreshes but is not saved in the
     * instance state.
     */
    private int transformIndex = 0;

    public DailyInfoFragment()
    {
    }

    /**
     * The system rebuilds fragments through the no-argument constructor, which leaves info null;
     * onSaveInstanceState stores the record so onCreateView can restore it.
     */
    @SuppressLint("ValidFragment")
    public DailyInfoFragment(StepRecord info, Context ctx)
    {
        this.info = info;
        this.context = ctx;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The cast requires the activity to implement PauseToggleListener; any other activity
        // throws ClassCastException here.
        setPauseListener((PauseToggleListener) getActivity());
        stepsPaused = AppPrefs.getInstance().getBoolean("pedometerpause", true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.fragment_daily_info, container, false);
        context = getActivity();
        ButterKnife.bind(this, root);

        if (info == null)
        {
            // Reached only when no record was supplied; on a first creation savedInstanceState is
            // null, so the record must be given before the first view is built.
            info = (StepRecord) savedInstanceState.getSerializable("mInfo");
        }
        if (isToday())
        {
            profile = (PedometerProfile) AppPrefs.getInstance().getObject("pedometerprofile", PedometerProfile.class);
            // A missing profile or a stored goal of 0 falls back to the default profile, so the
            // ring's max is not taken as 0 from storage.
            if (profile == null || profile.getGoal() == 0)
            {
                profile = PedometerProfile.createDefaultProfile();
            }
            info.goal = profile.goal;
            info.profile = profile;
        }
        refreshDate();
        stepSensorType = AppPrefs.getSettings().getInt("step_sensor_type", 1);
        // Steps start hidden only for today's record, when paused and with sensor type 1; other
        // days always show their counts.
        if (isToday() && stepsPaused && stepSensorType == 1) {
            hideSteps();
        } else {
            showSteps();
        }
        refreshProgress();
        return root;
    }

    private void refreshProgress()
    {
        pedometerProgress.setMax(info.goal);
        pedometerProgress.setProgress(info.steps);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        outState.putSerializable("mInfo", info);
        super.onSaveInstanceState(outState);
    }

    public void setInfo(StepRecord info)
    {
        this.info = info;
    }

    private void refreshDate()
    {
        String str;
        Date today = new Date();

        Calendar cal = null;
        cal = Calendar.getInstance();
        cal.setTime(today);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        try
        {
            // Whole days from the record time to midnight today, truncated toward zero. A record
            // at yesterday's midnight gives 86,400,000 / 86,400,000 = 1; a record at or after
            // today's midnight gives 0 or less and is treated as today.
            long offset = (cal.getTimeInMillis() - info.recordTime) / (86400L * 1000);
            if (offset <= 0)
            {
                tvBackToday.setVisibility(View.GONE);
                imgRight.setVisibility(View.GONE);
                str = context.getString(R.string.today);
            } else if (offset == 1)
            {
                str = context.getString(R.string.yesterday);
            } else
            {
                // Only an offset of exactly 6 hides the left arrow; offsets of 2 to 5 keep it and
                // fall through to the month-day label.
                if (offset == 6)
                {
                    imgLeft.setVisibility(View.GONE);
                }
                String strFmt = context.getString(R.string.fmt_month_day);
                SimpleDateFormat sdf = new SimpleDateFormat(strFmt);
                // DateFormat.format(Object) accepts the long millisecond value as a Number.
                str = sdf.format(info.recordTime);
            }

        } catch (Exception e)
        {
            // Any exception while building the label, such as a bad format pattern, falls back to
            // the generic that-day string; the text fields below are still filled.
            str = context.getString(R.string.that_day);
        }

        tvStepCount.setText(info.steps + "");
        tvGoal.setText(info.goal + "");
        tvDate.setText(str);

        double calc = info.getCalories();
        tvHeat.setText(formatDecimal(calc));

        // Reapplies the conversion the user last chose, since transformIndex is kept between
        // refreshes.
        updateTransform(calc, transformIndex);
    }



    /**
     * The index picks one of four PedometerCalculator factors, and foodNameRes gives the matching
     * format string, which receives the amount as formatted by formatDecimal; any other index
     * leaves the amount at 0.0.
     */
    private void updateTransform(double cal, int index)
    {
        double amount = 0.0;
        switch (index)
        {
            case 0:
                amount = PedometerCalculator.walkFactor(cal);
                break;
            case 1:
                amount = PedometerCalculator.runFactor(cal);
                break;
            case 2:
                amount = PedometerCalculator.cycleFactor(cal);
                break;
            case 3:
                amount = PedometerCalculator.climbFactor(cal);
                break;
            default:
                break;
        }
        String food = formatDecimal(amount);
        tvTransform.setText(context.getString(foodNameRes(index), food));
    }

    private int foodNameRes(int index)
    {
        int res = 0;
        switch (index)
        {
            case 0:
                res = R.string.consume_rice;
                break;
            case 1:
                res = R.string.consume_fat;
                break;
            case 2:
                res = R.string.consume_fired_chicken_and_beer;
                break;
            case 3:
                res = R.string.consume_ice_cream;
                break;
            default:
                break;
        }
        return res;
    }

    public void setDateListener(DateNavigationListener l)
    {
        dateListener = l;
    }

    /**
     * Truncates rather than rounds. BigDecimal(double) gives the exact binary expansion, and the
     * string is then cut two digits after the point for values below 0.1 and one digit otherwise:
     * 12.37 becomes 12.3, and 0.056 becomes 0.05. A string with no point, such as "12" from 12.0,
     * is returned whole.
     */
    private static String formatDecimal(double value)
    {
        BigDecimal bd = new BigDecimal(value);
        String cal = bd.toString();
        int pos = cal.indexOf(".");
        if (pos != -1)
        {
            if (value < 0.1f)
            {
                cal = cal.substring(0, pos + 3);
            } else
            {
                cal = cal.substring(0, pos + 2);
            }
        }
        return cal;
    }

    private boolean isToday()
    {
        // Exact equality with the start of today in milliseconds, so only a record stamped at that
        // instant counts as today.
        return info.recordTime == DateUtils.todayStartMillis();
    }

    @OnClick(R.id.tv_back_today) void onBackTodayClick()
    {
        if (dateListener != null)
        {
            MobclickAgent.onEvent(context, "pedometer_backtoday_click");
            dateListener.onBackToday();
        }
    }

    @OnClick(R.id.flip_right) void onRightClick()
    {
        if (dateListener != null)
        {
            MobclickAgent.onEvent(context, "pedometer_home_rightswipe");
            dateListener.onRightSwipe();
        }
    }

    @OnClick(R.id.flip_left) void onLeftClick()
    {
        if (dateListener != null)
        {
            MobclickAgent.onEvent(context, "pedometer_home_leftswipe");
            dateListener.onLeftSwipe();
        }
    }

    @OnClick(R.id.tv_transform) void onTransFormFood()
    {
        // Cycles 0, 1, 2, 3 and back to 0, since (3 + 1) % 4 = 0.
        transformIndex = (transformIndex + 1) % 4;
        updateTransform(info.getCalories(), transformIndex);
    }

    @OnClick(R.id.btn_circle_progress) void onClickRound()
    {
        // Works only on today's record and not with sensor type 2. Pausing hides the counts and
        // calls logTopActivity, resuming shows them and calls checkGestureLock; the state flips
        // even when no listener is set.
        if (isToday() && stepSensorType != 2)
        {
            if (stepsPaused)
            {
                showSteps();
                stepsPaused = false;
                if (pauseListener != null)
                {
                    MobclickAgent.onEvent(context, "pedometer_continue_click");
                    pauseListener.checkGestureLock();
                }
            } else
            {
                hideSteps();
                stepsPaused = true;
                if (pauseListener != null)
                {
                    MobclickAgent.onEvent(context, "pedometer_pause_click");
                    pauseListener.logTopActivity();
                }
            }
        }
    }

    private void showSteps()
    {
        textStepCount.setVisibility(View.VISIBLE);
        tvStepCount.setVisibility(View.VISIBLE);
        targetLayout.setVisibility(View.VISIBLE);
        imgPause.setVisibility(View.GONE);
        tvPauseHint.setVisibility(View.GONE);
    }

    /**
     * Exact inverse of showSteps: hides the count texts and the target row, and shows the pause
     * image and hint.
     */
    private void hideSteps()
    {
        textStepCount.setVisibility(View.GONE);
        tvStepCount.setVisibility(View.GONE);
        targetLayout.setVisibility(View.GONE);
        imgPause.setVisibility(View.VISIBLE);
        tvPauseHint.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Unbinding clears the @Bind fields, so methods that touch views must not run before the
        // next onCreateView binds them again.
        ButterKnife.unbind(this);
    }

    /**
     * Implemented by the host to change days; the fragment only reports the taps and does not
     * replace its own record.
     */
    public interface DateNavigationListener
    {
        void onBackToday();

        void onRightSwipe();

        void onLeftSwipe();
    }

    /**
     * Told when the step display is paused (logTopActivity) or resumed (checkGestureLock) from the
     * ring.
     */
    public interface PauseToggleListener
    {
        void logTopActivity();

        void checkGestureLock();
    }

    /**
     * onCreate calls this with the hosting activity, replacing any listener set before onCreate
     * ran.
     */
    public void setPauseListener(PauseToggleListener mPauseListener)
    {
        this.pauseListener = mPauseListener;
    }
}
