/*
 * Copies the chosen entry of a ListDialog to the clipboard for CenterFragment, closing the dialog
 * first.
 */
package com.belrebex.qoffice.biz.main.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.belrebex.framework.prefs.ClipboardHelper;
import com.belrebex.qoffice.widget.dialog.ListDialog;

class DialogItemClickListener implements AdapterView.OnItemClickListener {
    final CenterFragment fragment;
    final ListDialog dialog;
    final String[] names;

    DialogItemClickListener(CenterFragment fragment, ListDialog dialog,
                            String[] names) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.names = names;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.dialog.dismiss();
        // names must list the same entries in the same order as the dialog, because the clicked
        // position indexes it directly.
        ClipboardHelper.copy(this.fragment.getActivity(), this.names[position]);
    }
}
