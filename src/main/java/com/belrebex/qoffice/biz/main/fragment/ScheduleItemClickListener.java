/*
 * Opens the screen for a tapped schedule row according to its type. Types 0 and 1 open note detail
 * screens by id, type 2 opens the schedule detail with the whole object, and type 50551813 opens
 * CommonRedirectActivity with the row's action URI. Any other type ignores the tap.
 */
package com.belrebex.qoffice.biz.main.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.belrebex.framework.vo.calendar.ScheduleVo;
import com.belrebex.qoffice.biz.common.CommonRedirectActivity;
import com.belrebex.qoffice.biz.note.NoteFromMeDetailsActivity;
import com.belrebex.qoffice.biz.note.NoteFromOthersDetailsActivity;
import com.belrebex.qoffice.biz.schedule.AddOrShowScheduleActivity;

class ScheduleItemClickListener implements AdapterView.OnItemClickListener {
    final ScheduleFragment fragment;

    ScheduleItemClickListener(ScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes scheduleList directly, with no header count subtracted as the context
        // menu path does.
        ScheduleVo scheduleVo = fragment.scheduleList.get(position);
        switch (scheduleVo.type) {
            case 0:
                NoteFromOthersDetailsActivity.start(fragment.getActivity(), scheduleVo.id);
                break;
            case 1:
                NoteFromMeDetailsActivity.start(fragment.getActivity(), scheduleVo.id);
                break;
            case 2:
                AddOrShowScheduleActivity.startScheduleDetail(fragment.getActivity(), scheduleVo);
                break;
            case 50551813:
                CommonRedirectActivity.startWithUri(fragment.getActivity(), scheduleVo.action);
                break;
            default:
                break;
        }

    }
}
