/*
 * Opens the type picker for one field of the edit screen, sending the option list and the field's
 * current text. It records the tapped view in selectTypeView before launching with request code
 * 11; SelectTypeItemListener answers with result code 11.
 */
package com.belrebex.qoffice.biz.rolodex;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

class CardTypeSelectListener implements View.OnClickListener {
    final ActCardEditActivity activity;
    final String[] options;
    final TextView view;

    CardTypeSelectListener(ActCardEditActivity activity, String[] options, TextView view) {
        this.activity = activity;
        this.options = options;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        activity.selectTypeView = v;
        Intent intent = new Intent(activity, ActSelectTypeActivity.class);
        intent.putExtra("strings", options);
        intent.putExtra("current", view.getText());
        activity.startActivityForResult(intent, 11);
    }
}
