/*
 * Keeps the task content counter in step with the editor: after each edit it shows the current
 * length and colors it by whether that length is over the limit.
 */
package com.belrebex.qoffice.biz.task.addtask;

import android.text.Editable;
import android.text.TextWatcher;

import com.belrebex.uban.R;

class TaskContentWatcher implements TextWatcher {

    final AddTaskActivity activity;

    TaskContentWatcher(AddTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The limit is exclusive: 1000 characters keep the txt_task_content color, and 1001 turns
        // the count red.
        if (editable.length() > 1000) {
            this.activity.mTextCount.setTextColor(this.activity.getResources().getColor(R.color.red));
        } else {
            this.activity.mTextCount.setTextColor(this.activity.getResources().getColor(R.color.txt_task_content));
        }

        this.activity.mTextCount.setText(editable.length() + "");
    }
}
