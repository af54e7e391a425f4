/*
 * Default item listener for ListDialog. The tapped row's position picks the DialogOption at the
 * same index in personItems and runs its onClick, without dismissing the dialog.
 */
package com.belrebex.qoffice.widget.dialog;

import android.view.View;
import android.widget.AdapterView;

class ListDialogItemClickListener implements AdapterView.OnItemClickListener {
  final ListDialog dialog;

  ListDialogItemClickListener(ListDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    dialog.personItems.get(position).onClick();
  }
}
