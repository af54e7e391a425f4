/*
 * Displays a schedule received as a ScheduleMessageVo extra and lets the user copy it into their
 * own schedules. start puts the message under "message". onCreate binds the views, reads the
 * message back and fills in the content, host name and time, plus the record view when there is an
 * audio url. The add button builds a Calendar from the schedule's time, opens
 * AddOrShowScheduleActivity with the content and audio, and then closes this screen.
 */
package com.belrebex.qoffice.biz.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrebex.framework.vo.im.ImScheduleVo;
import com.belrebex.framework.vo.im.ScheduleMessageVo;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.util.DateUtils;
import com.belrebex.qoffice.widget.RecordProgressView;
import com.belrebex.uban.R;

import java.util.Calendar;

/**
 * A schedule shared in a chat: whose it is, when, its text and voice record; it can be added to
 * the user's own schedules.
 */
public class ScheduleSimpleDetailActivity extends BaseActivity {

    @Bind(R.id.schedule_content)
    TextView mScheduleContentTv;
    @Bind(R.id.host_name)
    TextView mHostNameTv;
    @Bind(R.id.schedule_time)
    TextView mTimeTv;
    @Bind(R.id.record_view)
    RecordProgressView mRecordView;

    /**
     * Set in onCreate and read again by the add button. Once onCreate passes its check, both the
     * message and its scheduleVo are non-null.
     */
    private ScheduleMessageVo message;

    public static void start(Context context, ScheduleMessageVo message) {
        Intent intent = new Intent(context, ScheduleSimpleDetailActivity.class);
        intent.putExtra("message", message);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_simple_detail);
        ButterKnife.bind(this);
        mScheduleContentTv.setOnLongClickListener(new ScheduleSimpleDetailLongClickListener(this));
        message = getIntent().getParcelableExtra("message");
        // A message without a schedule can't be shown. finish doesn't end onCreate, hence the
        // return right after it.
        if (message == null || message.scheduleVo == null) {
            finish();
            return;
        }
        ImScheduleVo schedule = message.scheduleVo;
        mScheduleContentTv.setText(message.getContent());
        mHostNameTv.setText(schedule.getName());
        // The add button passes the same getTime value to setTimeInMillis, so it is epoch
        // milliseconds.
        mTimeTv.setText(DateUtils.formatMinute(schedule.getTime()));
        if (!TextUtils.isEmpty(schedule.getAudioUrl())) {
            mRecordView.setVisibility(View.VISIBLE);
            mRecordView.setDeleteViewVisible(false);
            mRecordView.setRecord(schedule.getAudioUrl(), schedule.getDuration());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.schedule_add:
                // Calendar.getInstance uses the device's time zone, and setTimeInMillis then moves
                // it to the schedule's instant.
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(message.scheduleVo.getTime());
                AddOrShowScheduleActivity.startWithContentAndAudio(this, cal, message.getContent(),
                        message.scheduleVo.getAudioUrl(), message.scheduleVo.getDuration(), false);
                // Finishing removes this screen, so going back from the add screen doesn't land
                // here.
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mRecordView.release();
    }
}
