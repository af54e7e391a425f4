/*
 * Shows one schedule passed in as a parcelable argument and lets the user go back, edit or delete
 * it. newInstance stores the ScheduleVo under "schedule", and onCreateView reads it back, binds
 * the views and fills them. onClick uses the same mScheduleVo both for editing in the host
 * activity and for deleting. A successful delete updates the alarm manager, posts a change event
 * and closes the activity.
 */
package com.belrebex.qoffice.biz.schedule;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrebex.framework.event.ScheduleChangedEvent;
import com.belrebex.framework.service.SimpleCallback;
import com.belrebex.framework.service.youban.impl.NoteManager;
import com.belrebex.framework.vo.calendar.AlarmScheduleVo;
import com.belrebex.framework.vo.calendar.ScheduleVo;
import com.belrebex.qoffice.biz.BaseFragment;
import com.belrebex.qoffice.util.DateUtils;
import com.belrebex.qoffice.widget.RecordProgressView;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

/**
 * Shows one schedule of the user's own, with its voice record, and offers to edit or delete it.
 */
public class ScheduleDetailFragment extends BaseFragment {

    @Bind(R.id.schedule_content)
    TextView mScheduleContentEt;
    @Bind(R.id.date_tv)
    TextView mDateTv;
    @Bind(R.id.time_tv)
    TextView mTimeTv;
    @Bind(R.id.notify_time)
    TextView mNotifyTimeTv;
    @Bind(R.id.record_view)
    RecordProgressView mRecordView;

    /**
     * Read from the arguments in onCreateView and shared by both the edit and the delete branch of
     * onClick.
     */
    ScheduleVo mScheduleVo;

    public static ScheduleDetailFragment newInstance(ScheduleVo scheduleVo) {
        ScheduleDetailFragment fragment = new ScheduleDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("schedule", scheduleVo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_schedule_detail, container, false);
        ButterKnife.bind(this, view);
        mScheduleVo = getArguments().getParcelable("schedule");
        // With no schedule there is nothing to show, so the host activity finishes. The inflated
        // view is still returned because onCreateView must return one.
        if (mScheduleVo == null) {
            getActivity().finish();
            return view;
        }
        mScheduleContentEt.setText(mScheduleVo.content);
        mScheduleContentEt.setOnLongClickListener(new ScheduleDetailLongClickListener(this));
        // The code reads index 0 as the date and index 1 as the time, so splitDateAndPeriod must
        // return at least two entries.
        String[] datetime = DateUtils.splitDateAndPeriod(mScheduleVo.scheduleTime);
        mDateTv.setText(datetime[0]);
        mTimeTv.setText(datetime[1]);
        mNotifyTimeTv.setText(notifyLabel(mScheduleVo.alertTime));
        // The record view changes only when there is a media url. Its delete control is hidden
        // because this screen only plays the record.
        if (!TextUtils.isEmpty(mScheduleVo.mediaNetUrl)) {
            mRecordView.setVisibility(View.VISIBLE);
            mRecordView.setDeleteViewVisible(false);
            mRecordView.setRecord(mScheduleVo.mediaNetUrl, mScheduleVo.mediaLength);
        }
        return view;
    }

    /**
     * Returns a string resource id that setText(int) resolves. For example, 2 gives
     * R.string.schedule_notify_before_30min, and any value other than 2 to 5 falls to
     * R.string.schedule_not_notify.
     */
    private static int notifyLabel(int alertTime) {
        switch (alertTime) {
            case 5:
                return R.string.schedule_notify_on_time;
            case 2:
                return R.string.schedule_notify_before_30min;
            case 3:
                return R.string.schedule_notify_before_60min;
            case 4:
                return R.string.schedule_notify_before_1day;
            default:
                return R.string.schedule_not_notify;
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                getActivity().finish();
                break;
            // The cast means editing only works while the host is an AddOrShowScheduleActivity.
            case R.id.schedule_edit:
                ((AddOrShowScheduleActivity) getActivity()).showAddScheduleFragment(mScheduleVo);
                break;
            case R.id.schedule_delete:
                // A progress text shows while ScheduleUtils deletes the schedule. The callback
                // acts only when the result equals NoteManager.NOTE_DELETED_SUCCESS.
                ScheduleUtils.deleteSchedule(getActivity(), mScheduleVo,
                        new SimpleCallback<Integer>(getActivity(), getString(R.string.deleting)) {
                            @Override
                            protected void onDataSuccess(Integer result) {
                                if (result == NoteManager.NOTE_DELETED_SUCCESS) {
                                    // The alarm manager hears of the removal before the change
                                    // event is posted and the activity closes.
                                    ScheduleAlarmManager.getInstance().onAlarmEvent(new AlarmScheduleVo(mScheduleVo, 2));
                                    EventBus.getDefault().post(new ScheduleChangedEvent(false));
                                    getActivity().finish();
                                }
                            }

                            @Override
                            protected void onDataException(int errorCode, String errorInfo) {
                            }
                        });
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mRecordView.release();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
