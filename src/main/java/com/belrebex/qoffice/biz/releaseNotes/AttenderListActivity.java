/*
 * Shows the attendees of one task in a non-scrolling grid. The task id comes from the intent, and
 * a request for all attendees is made only when the network is up and requestStatus is STATE_IDLE.
 * When AttenderListCallback receives the result, it reaches onAttendersLoaded. That method
 * re-reads the note from the task manager's map, sorts its attendee list by name and appends it to
 * the list the adapter shows.
 */
package com.belrebex.qoffice.biz.releaseNotes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dragon.freeza.widget.NoGridView;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.youban.INoteManager;
import com.belrebex.framework.vo.youban.AttenderListVo;
import com.belrebex.framework.vo.youban.NoteVo;
import com.belrebex.qoffice.util.CommonUtils;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.biz.releaseNotes.adapter.AttenderAdapter;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AttenderListActivity extends BaseActivity {
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;

    /**
     * One shared comparator instance, used by onAttendersLoaded to order attendees before display.
     */
    public static Comparator<AttenderListVo> attenderComparator = new AttenderNameComparator();

    /**
     * requestAttenders runs only while this equals STATE_IDLE.
     */
    private int requestStatus = STATE_IDLE;
    private INoteManager noteManager;

    private long taskId;
    private List<AttenderListVo> attenders;
    private NoteVo note;
    private NoGridView attenderGrid;
    private AttenderAdapter adapter;
    private View backView;

    public static void start(Context context, long taskId) {
        Intent intent = new Intent(context, AttenderListActivity.class);
        intent.putExtra("taskId", taskId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attender_list);
        noteManager = ServiceManager.getInstance().getTaskManager();
        // initData must precede initViews, because the adapter is built on the attenders list
        // created there.
        initData();
        initViews();
        loadAttenders();
    }

    private void initData() {
        taskId = getIntent().getLongExtra("taskId", 0);
        // The note may still be null here; onAttendersLoaded looks it up again after the request.
        note = ServiceManager.getInstance().getTaskManager().getNoteListVoFromMapByKey(taskId);
        attenders = new ArrayList<>();
    }

    private void initViews() {
        attenderGrid = (NoGridView) findViewById(R.id.nogridview_attender_list);

        backView = findViewById(R.id.back);
        backView.setOnClickListener(new AttenderBackClickListener(this));

        adapter = new AttenderAdapter(this, attenders);
        attenderGrid.setAdapter(adapter);
    }

    private void loadAttenders() {
        // Offline, only a toast is shown and no request is made, so the grid stays empty.
        if (!CommonUtils.isNetworkAvailable()) {
            showToast("网络连接失败，请检查");
        } else if (requestStatus == STATE_IDLE) {
            requestAttenders(taskId);
        }
    }

    private void requestAttenders(final long taskId) {
        showProgressDialog();
        noteManager.async_getAllAttenders(taskId, new AttenderListCallback(this, this,taskId));
    }

    /**
     * The note's own attenderList is sorted in place, then appended; a second call would add every
     * attendee again. A missing note or list leaves the grid unchanged.
     */
    final void onAttendersLoaded(long taskId) {
        note = ServiceManager.getInstance().getTaskManager().getNoteListVoFromMapByKey(taskId);
        if (note != null && note.attenderList != null) {
            Collections.sort(note.attenderList,attenderComparator);
            attenders.addAll(note.attenderList);
            adapter.notifyDataSetChanged();
        }
    }
}
