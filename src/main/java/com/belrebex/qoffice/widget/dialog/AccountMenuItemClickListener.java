/*
 * Click listener bound to one menu row. It passes the dialog's context, the dialog's title and the
 * row's AccountMenu to CommonUtils.handleOpenAccountMenu, and only then dismisses the dialog.
 */
package com.belrebex.qoffice.widget.dialog;

import android.view.View;

import com.belrebex.framework.vo.openaccount.AccountMenu;
import com.belrebex.qoffice.util.CommonUtils;

class AccountMenuItemClickListener implements View.OnClickListener {
  final AccountMenuDialog dialog;
  final AccountMenu menu;

  AccountMenuItemClickListener(AccountMenuDialog dialog, AccountMenu menu) {
    this.dialog = dialog;
    this.menu = menu;
  }

  @Override
  public void onClick(View v) {
    CommonUtils.handleOpenAccountMenu(dialog.getContext(),dialog.title,menu);
    dialog.dismiss();
  }
}
