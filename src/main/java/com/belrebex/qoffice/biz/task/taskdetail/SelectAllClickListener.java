package com.belrebex.qoffice.biz.task.taskdetail;

import android.view.View;

import com.belrebex.framework.service.task.model.TaskUserVO;

/**
 * Applies the select-all checkbox in the member picker: checked puts every member into selectedMap
 * keyed by uid, and unchecked clears it. Either way the confirm button and list are refreshed.
 */
class SelectAllClickListener implements View.OnClickListener{
    final CommentAtActivity activity;

    SelectAllClickListener(CommentAtActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.selectAllCheckBox.isChecked()) {
            for (TaskUserVO userVO : activity.allMembers) {
                // A repeated uid keeps only the last member put.
                activity.selectedMap.put(Long.valueOf(userVO.getUid()), userVO);
            }
        } else {
            activity.selectedMap.clear();
        }
        activity.updateConfirmButton();
        activity.adapter.notifyDataSetChanged();
    }
}
