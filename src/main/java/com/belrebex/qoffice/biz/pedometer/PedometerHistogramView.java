/*
 * Shows a week as PedometerBarView columns under a goal line. setWeekData and setGoal both
 * recompute maxValue as the larger of the goal and the highest day. updateLayout then rebuilds
 * every bar and moves the line to the goal's height on that same scale. The view takes all touch
 * events itself: it releases every bar, then presses the bar whose rect in barRects holds the
 * finger, and releases all bars when the finger lifts.
 */
package com.belrebex.qoffice.biz.pedometer;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.vo.pedometer.PedometerProfile;
import com.belrebex.framework.vo.pedometer.WeekData;
import com.belrebex.qoffice.util.CommonUtils;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 包含7个柱形View的统计视图
 */
public class PedometerHistogramView extends LinearLayout {

    /**
     * Extra gap added to the goal line's bottom margin on top of the goal height.
     */
    public static final int LINE_OFFSET_DP = 34;

    @Bind(R.id.histogram_layout)
    LinearLayout mHistogramLayout;
    @Bind(R.id.target_line)
    View mTargetLine;
    @Bind(R.id.tv_target_step)
    TextView mTvTargetStep;

    private List<WeekData> weekData;

    private Context context;
    /**
     * Top of the shared scale. The goal line divides barHeight by it, and each bar receives it as
     * its maximum.
     */
    private int maxValue;
    private PedometerProfile profile;
    private float barHeight;

    public PedometerHistogramView(Context context) {
        this(context, null);
    }

    public PedometerHistogramView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PedometerHistogramView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        View view = LayoutInflater.from(context).inflate(R.layout.pedometer_histogram, this);
        ButterKnife.bind(view);

        profile = ServiceManager.getInstance().getPedometerManager().getProfile();
        barHeight = context.getResources().getDimension(R.dimen.pedometer_bar_height);
    }

    /**
     * Seven slots indexed like weekData. The touch handler tests barRects[i] together with
     * barViews[i] and skips null slots.
     */
    PedometerBarView[] barViews = new PedometerBarView[7];
    Rect[] barRects = new Rect[7];

    public void setWeekData(List<WeekData> weekData) {
        this.weekData = weekData;
        // Starts from the goal, so a week of low counts still scales to the goal line.
        maxValue = profile.getGoal();
        for (WeekData data : weekData) {
            if (data.stepCount > maxValue) {
                maxValue = data.stepCount;
            }
        }
        
        updateLayout();
    }

    private void updateLayout() {
        RelativeLayout.LayoutParams lineParams = (RelativeLayout.LayoutParams) mTargetLine.getLayoutParams();

        // Example: a barHeight of 300px, a goal of 8000 and a best day of 10000 give a ratio of
        // 0.03. The goal height is then 240px, and the 34dp offset is added to give the bottom
        // margin.
        double ratio = (double) barHeight / maxValue;
        int height = (int) (ratio * profile.getGoal());

        lineParams.bottomMargin = height + CommonUtils.dipToPixels(context, LINE_OFFSET_DP);

        // Old bars are removed first, so repeated calls do not stack extra columns.
        mHistogramLayout.removeAllViews();

        if (null != weekData) {
            for (int i = 0; i < weekData.size(); ++i) {
                barViews[i] = new PedometerBarView(context, null);
                // Zero width with weight 1 splits the row evenly between the bars.
                LayoutParams layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
                layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

                barViews[i].setLayoutParams(layoutParams);
                barViews[i].setData(weekData.get(i).stepCount, maxValue, weekData.get(i).weekName);
                mHistogramLayout.addView(barViews[i]);

                // HistogramBarTask receives this view and the bar index, and is queued on the
                // bar's message queue, so it runs after this call returns.
                barViews[i].post(new HistogramBarTask(this, i));
            }
        }

        this.requestLayout();
    }

    public void setGoal(int goal, String goalText) {
        mTvTargetStep.setText(getResources().getString(R.string.pedometer_goal, goalText));
        // Updates the profile goal first, because both the maxValue scan and updateLayout read it.
        profile.setGoal(goal);
        maxValue = profile.getGoal();
        // weekData is still null if setGoal runs before setWeekData; in that case the scale is
        // just the goal.
        if (null != weekData) {
            for (WeekData data : weekData) {
                if (data.stepCount > maxValue) {
                    maxValue = data.stepCount;
                }
            }
        }

        updateLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting every event keeps touches away from the bars, so this view alone decides
        // which bar is pressed.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // No break here: after logging, a down event falls through to the same hit test as
                // a move.
                MobclickAgent.onEvent(getContext(), "campaignpage_histogram_click");
            case MotionEvent.ACTION_MOVE:

                // Releasing first keeps at most one bar pressed, and a touch between bars leaves
                // none pressed.
                releaseBars();

                if (barRects[0] != null && barViews[0] != null && barRects[0].contains(x, y)) {
                    barViews[0].onPress();
                } else if (barRects[1] != null && barViews[1] != null && barRects[1].contains(x, y)) {
                    barViews[1].onPress();
                } else if (barRects[2] != null && barViews[2] != null && barRects[2].contains(x, y)) {
                    barViews[2].onPress();
                } else if (barRects[3] != null && barViews[3] != null && barRects[3].contains(x, y)) {
                    barViews[3].onPress();
                } else if (barRects[4] != null && barViews[4] != null && barRects[4].contains(x, y)) {
                    barViews[4].onPress();
                } else if (barRects[5] != null && barViews[5] != null && barRects[5].contains(x, y)) {
                    barViews[5].onPress();
                } else if (barRects[6] != null && barViews[6] != null && barRects[6].contains(x, y)) {
                    barViews[6].onPress();
                }

                break;
            case MotionEvent.ACTION_UP:
                releaseBars();
                break;
        }
        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }

    public void releaseBars() {
        // Empty slots are skipped.
        for (PedometerBarView barView : barViews) {
            if (barView != null) {
                barView.onRelease();
            }
        }
    }
}
