/*
 * Opens a confirmation dialog on a long press of a record row. The dialog's body is the
 * delete_this_phone_record text, and confirming runs FragmentDeleteRecordListener for the pressed
 * position.
 */
package com.belrebex.qoffice.biz.umeet;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belrebex.qoffice.widget.dialog.ConfirmDialog;
import com.belrebex.uban.R;

class RecordItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final PhoneRecordsFragment fragment;

    RecordItemLongClickListener(final PhoneRecordsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(this.fragment.getActivity(), new FragmentDeleteRecordListener(this, position));
        final TextView textView = (TextView) View.inflate(this.fragment.getActivity(), R.layout.dialog_text_view, null);
        textView.setText(this.fragment.getResources().getString(R.string.delete_this_phone_record));
        confirmDialog.setCustomView(textView);
        confirmDialog.show();
        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
    }
}
