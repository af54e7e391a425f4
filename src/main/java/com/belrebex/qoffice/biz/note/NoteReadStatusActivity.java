/*
 * Shows a note's attenders in four sections, each a title and a grid. onCreate reads the taskId
 * extra into a fresh NoteVo and asks the note manager for attender status; on success, showStatus
 * reads the note's four lists and binds each one to its section.
 */
package com.belrebex.qoffice.biz.note;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dragon.freeza.widget.NoGridView;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.SimpleCallback;
import com.belrebex.framework.vo.youban.AttenderListVo;
import com.belrebex.framework.vo.youban.NoteVo;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.biz.note.adapter.AttenderAdapter;
import com.belrebex.uban.R;

import java.util.List;

/**
 * The attenders of the user's own note by their answer: unread, read, accepted and refused, each
 * with its count.
 */
public class NoteReadStatusActivity extends BaseActivity {

    /**
     * These three arrays and the list array in showStatus are parallel by index: 0 unread, 1 read,
     * 2 confirmed, 3 refused. Reordering one of them without the others mislabels the sections.
     */
    private static final int[] TITLE_IDS = {R.id.unread_title, R.id.read_title, R.id.confirm_title, R.id.refuse_title};
    private static final int[] GRID_IDS = {R.id.unread_grid, R.id.read_grid, R.id.confirm_grid, R.id.refuse_grid};
    private static final int[] TITLE_TEXTS = {R.string.unread_count_2, R.string.read_member_count,
            R.string.note_confirmed_count, R.string.note_refused_count};

    final NoteVo note = new NoteVo();

    public static void start(Context context, long taskId) {
        Intent intent = new Intent(context, NoteReadStatusActivity.class);
        intent.putExtra("taskId", taskId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_read_status);
        initBackButton();
        note.taskId = getIntent().getLongExtra("taskId", 0);
        // A taskId of 0, which is also the default when the extra is missing, closes the screen
        // before any request.
        if (note.taskId == 0) {
            finish();
            return;
        }
        ServiceManager.getInstance().getNoteManager().getAttenderStatus(note, new SimpleCallback<Void>(this) {
            @Override
            protected void onDataSuccess(Void data) {
                showStatus();
            }

            // Errors are ignored, so the titles and grids keep their layout defaults.
            @Override
            protected void onDataException(int errorCode, String errorInfo) {
            }
        });
    }

    final void showStatus() {
        // Each list must be non-null here, since its size is read. For example, three read
        // attenders give read_member_count formatted with 3 and an AttenderAdapter over those
        // three.
        List<?>[] lists = {note.unReadList, note.readList, note.confirmList, note.refuseList};
        for (int i = 0; i < lists.length; i++) {
            @SuppressWarnings("unchecked")
            List<AttenderListVo> attenders = (List<AttenderListVo>) lists[i];
            ((TextView) findViewById(TITLE_IDS[i])).setText(getString(TITLE_TEXTS[i], attenders.size()));
            ((NoGridView) findViewById(GRID_IDS[i])).setAdapter(new AttenderAdapter(this, attenders));
        }
    }
}
