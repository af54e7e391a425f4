/*
 * Shows the attenders of one note in a grid. start passes a task id, and onCreate copies it onto a
 * fresh NoteVo. initViews binds an AttenderAdapter to the shared attenders list, and loadAttenders
 * then asks the note manager for every attender through a callback that is handed this activity.
 * initViews runs first, so the adapter and grid exist before the request is sent.
 */
package com.belrebex.qoffice.biz.note;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dragon.freeza.widget.NoGridView;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.youban.INoteManager;
import com.belrebex.framework.vo.youban.AttenderListVo;
import com.belrebex.framework.vo.youban.NoteVo;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.biz.note.adapter.AttenderAdapter;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class AttenderListActivity extends BaseActivity {

    private NoGridView attenderGrid;

    private View backButton;

    /**
     * Backing list handed to the adapter in initViews, so its contents are what the grid displays.
     */
    final List<AttenderListVo> attenders = new ArrayList<AttenderListVo>();

    AttenderAdapter adapter;

    NoteVo note = new NoteVo();

    private INoteManager noteManager;

    /**
     * Launches the screen with the task id that onCreate reads back under the same "taskId" key.
     */
    public static void start(Context context, long taskId) {
        Intent intent = new Intent(context, AttenderListActivity.class);
        intent.putExtra("taskId", taskId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attender_list);
        noteManager = ServiceManager.getInstance().getNoteManager();

        // A missing extra reads as 0, which is treated as no note and finishes the activity.
        long taskId = getIntent().getLongExtra("taskId", 0);
        if (taskId == 0) {
            finish();
        }
        note.taskId = taskId;

        initViews();
        loadAttenders();
    }

    private void initViews() {
        attenderGrid = (NoGridView) findViewById(R.id.nogridview_attender_list);

        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new AttenderBackClickListener(this));

        adapter = new AttenderAdapter(this, attenders);
        attenderGrid.setAdapter(adapter);
    }

    private void loadAttenders() {
        // The same NoteVo carries the task id; the callback gets this activity twice, as context
        // and as owner.
        noteManager.getAllAttenders(note, new LoadAttendersCallback(this, this));
    }

}
