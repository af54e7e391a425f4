/*
 * Shows a seven-day step record. launch starts it with no extras. onCreate inflates and binds the
 * layout, sets up the back button, then requests the week's data from the pedometer manager. The
 * request is asynchronous, and its result arrives through WeekDataCallback2, which is built with
 * this activity in both arguments.
 */
package com.belrebex.qoffice.biz.pedometer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.pedometer.PedometerManager;
import com.belrebex.framework.vo.pedometer.WeekData;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.widget.HistogramView;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class WeekRecordActivity extends BaseActivity {

    @Bind(R.id.histogram_view)
    HistogramView histogramView;

    @Bind(R.id.tv_total_count)
    TextView tvTotalCount;

    @Bind(R.id.tv_average_count)
    TextView tvAverageCount;

    List<WeekData> weekData;
    int totalSteps;
    int averageSteps;
    private PedometerManager pedometerManager;

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, WeekRecordActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pedometer_week);
        ButterKnife.bind(this);
        initBackButton();
        // The manager must be assigned before loadWeekData, which calls it.
        pedometerManager = ServiceManager.getInstance().getPedometerManager();
        loadWeekData();
    }

    private void loadWeekData() {
        pedometerManager.sevenDay(new WeekDataCallback2(this, this));
    }

    @Override
    public void onClick(View v) {
        // Only the back id is handled: it logs an analytics event and then finishes. Other ids are
        // ignored.
        switch (v.getId()) {
            case R.id.back:
                MobclickAgent.onEvent(this,"weekrecord_return_click");
                finish();
                break;
        }
    }
}
