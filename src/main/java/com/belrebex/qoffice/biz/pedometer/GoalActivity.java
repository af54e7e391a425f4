/*
 * Lets the user pick a daily step goal with a section seek bar and previews the calories, distance
 * and minutes text for that goal. Seek progress maps to goals linearly: progress 0 gives 4000
 * steps and 100 gives 20000. Dragging updates the preview; releasing rounds the goal through
 * CommonUtils.roundToThousand and moves the bar to match. Tapping OK stores the goal in the
 * profile through PedometerManager, posts a GoalChangedEvent on the default EventBus and closes
 * the screen.
 */
package com.belrebex.qoffice.biz.pedometer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.framework.event.GoalChangedEvent;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.pedometer.PedometerManager;
import com.belrebex.framework.vo.pedometer.PedometerProfile;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.biz.task.taskdetail.widget.SectionSeekBar;
import com.belrebex.qoffice.util.CommonUtils;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;

public class GoalActivity extends BaseActivity implements SectionSeekBar.ProgressListener
{
    @Bind(R.id.tv_calories)
    TextView tvCalories;
    @Bind(R.id.tv_walk_steps)
    TextView tvSteps;
    @Bind(R.id.tv_run_km)
    TextView tvDistance;
    @Bind(R.id.tv_ride_minutes)
    TextView tvTime;
    @Bind(R.id.ssb_progress)
    SectionSeekBar mSectionSeekBar;

    private Context context;
    private PedometerManager pedometerManager;
    private PedometerProfile profile;
    private static final int MIN_GOAL = 4000;

    /**
     * Last goal shown; OK saves whatever is here, which is rounded only when the last seek event
     * was a commit.
     */
    private int goalSteps;

    public static void start(Activity activity)
    {
        Intent intent = new Intent(activity, GoalActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goal);
        pedometerManager = ServiceManager.getInstance().getPedometerManager();
        context = this;
        ButterKnife.bind(this);

        initBackButton();
        profile = pedometerManager.getProfile();
        mSectionSeekBar.setListener(this);
        updateViews(profile.goal, true);
    }

    /**
     * b says whether to move the seek bar to match steps: false during a drag, true on first
     * display and after rounding. For 12000 steps the bar goes to (12000 - 4000) / 16000 = 0.5.
     */
    protected void updateViews(int steps, boolean b)
    {
        goalSteps = steps;
        tvSteps.setText(getString(R.string.fmt_x_steps, steps));

        double dbCalories = PedometerCalculator.calculateEnergy(profile.weight, profile.height, steps, profile.isMan);
        tvCalories.setText((long) dbCalories + "");


        double dis = PedometerCalculator.distanceMeters(profile.height, steps, profile.isMan);
        // A NaN or infinite distance is shown and converted as 0.
        if (Double.isNaN(dis) || Double.isInfinite(dis))
        {
            dis = 0.0;
        }
        // Truncated to one decimal through the exact BigDecimal expansion, so 3.456 shows as 3.4.
        BigDecimal bigDis = new BigDecimal(dis);
        String distance = bigDis.toString();

        int pos = distance.indexOf(".");
        if (pos != -1)
        {
            distance = distance.substring(0, pos + 2);
        }
        tvDistance.setText(getString(R.string.fmt_x_km, distance));

        // The minutes text shows toCalories applied to the distance, cut to a whole number.
        long cals = (long) PedometerCalculator.toCalories(dis);
        tvTime.setText(getString(R.string.fmt_x_minutes, cals));
        if (b)
        {
            mSectionSeekBar.setPercentNotify((goalSteps - MIN_GOAL) / 16000.0f, false);
        }
    }

    @OnClick(R.id.btn_ok)
    void onClickBtnOk()
    {
        MobclickAgent.onEvent(context,"personalgoal_finish_click");
        profile.goal = goalSteps;
        pedometerManager.psnInfo(profile);
        EventBus.getDefault().post(new GoalChangedEvent(goalSteps));

        finish();
    }

    @Override
    public void onProgressChanged(int progress) {
        // Integer arithmetic: progress 37 gives 4000 + 592000 / 100 = 9920 steps, shown unrounded
        // while dragging.
        goalSteps = MIN_GOAL + progress * 16000 / 100;
        updateViews(goalSteps, false);
    }

    @Override
    public void onProgressCommitted(int progress)
    {
        // Progress 37 gives 9920 before rounding; the rounded goal is then shown and moves the bar
        // to its matching position.
        goalSteps = CommonUtils.roundToThousand(MIN_GOAL + progress * 16000 / 100);
        updateViews(goalSteps, true);
        MobclickAgent.onEvent(this, "personalgoal_drag_click");
    }

    /**
     * Only the back control is handled; it closes the screen without saving the goal.
     */
    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
            MobclickAgent.onEvent(this,"personalgoal_return_click");
            finish();
			break;
		default:
			break;
		}
	}
}
