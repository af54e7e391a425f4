/*
 * Draws one day's bar. setData, onPress and onRelease store state and then call refresh. refresh
 * sizes the bar image in proportion to the step count and picks a below-goal or reached-goal
 * background. The goal comes from the profile read in the constructor, and the full height comes
 * from the pedometer_bar_height dimension.
 */
package com.belrebex.qoffice.biz.pedometer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.vo.pedometer.PedometerProfile;
import com.belrebex.qoffice.util.CommonUtils;
import com.belrebex.uban.R;

/**
 * 用于显示步行步数的柱形View
 */
public class PedometerBarView extends LinearLayout {

    /**
     * Smallest bar height, so days with very few steps still show a visible stub.
     */
    public static final int MIN_BAR_HEIGHT_DP = 2;

    @Bind(R.id.tv_step_count)
    TextView mTvStepCount;
    @Bind(R.id.img_pedometer_bar)
    ImageView mImgPedometerBar;
    @Bind(R.id.tv_week_name)
    TextView mTvWeekName;

    private Context context;

    private int stepCount;
    private int maxStep;
    private PedometerProfile profile;
    private float barHeight;
    private String weekName;

    /**
     * True while a finger is on this bar. It shows the count label and selects the pressed
     * backgrounds.
     */
    private boolean pressed;
    
    public PedometerBarView(Context context) {
        this(context, null);
    }

    public PedometerBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PedometerBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        View view = LayoutInflater.from(context).inflate(R.layout.pedometer_bar, this);
        ButterKnife.bind(view);

        profile = ServiceManager.getInstance().getPedometerManager().getProfile();
        barHeight = context.getResources().getDimension(R.dimen.pedometer_bar_height);
    }

    private void refresh() {
        if (pressed) {
            mTvStepCount.setVisibility(VISIBLE);
            mTvStepCount.setText(CommonUtils.formatThousands(stepCount));
        } else {
            mTvStepCount.setVisibility(INVISIBLE);
        }
        
        mTvWeekName.setText(weekName);

        // The top of the scale is the larger of the goal and the week maximum, so both fit within
        // barHeight.
        int max = profile.getGoal() > maxStep ? profile.getGoal() : maxStep;

        double ratio = (double) barHeight / max;

        ViewGroup.LayoutParams params = mImgPedometerBar.getLayoutParams();

        // Example: a barHeight of 300px and a max of 10000 give a ratio of 0.03, so 5000 steps
        // make a 150px bar. 50 steps give 1px, which is below the 2dp minimum, so the minimum is
        // used instead.
        if ((int) (stepCount * ratio) > CommonUtils.dpToPx(context, MIN_BAR_HEIGHT_DP)) {
            params.height = (int) (ratio * stepCount);
        } else {
            params.height = CommonUtils.dpToPx(context, MIN_BAR_HEIGHT_DP);
        }

        // A count equal to the goal counts as reached.
        if (stepCount < profile.getGoal()) {
            if (pressed) {
                mImgPedometerBar.setBackgroundResource(R.drawable.bar_lack_bg_pressed);
            } else {
                mImgPedometerBar.setBackgroundResource(R.drawable.bar_lack_bg);
            }
        } else {
            if (pressed) {
                mImgPedometerBar.setBackgroundResource(R.drawable.bar_beyond_bg_pressed);
            } else {
                mImgPedometerBar.setBackgroundResource(R.drawable.bar_beyond_bg);
            }
        }
    }

    public void setData(int stepCount, int maxValue, String weekName) {
        this.stepCount = stepCount;
        this.maxStep = maxValue;
        this.weekName = weekName;
        refresh();
    }

    public void onPress() {
        pressed = true;
        refresh();
    }

    public void onRelease() {
        pressed = false;
        refresh();
    }
}
