/*
 * Click handler for one menu button built by OpenAccountInputFragment.renderMenus. It reads the
 * menu index back from the view tag. If that menu has sub-menus it opens an AccountMenuDialog;
 * otherwise it runs the menu directly through CommonUtils.handleOpenAccountMenu.
 */
package com.belrebex.qoffice.biz.im.fragment;

import android.view.View;

import com.belrebex.framework.vo.openaccount.AccountMenu;
import com.belrebex.qoffice.util.CommonUtils;
import com.belrebex.qoffice.widget.dialog.AccountMenuDialog;

import java.util.List;

class SubMenuClickListener implements View.OnClickListener {

    final OpenAccountInputFragment fragment;

    final List subMenus;

    SubMenuClickListener(OpenAccountInputFragment openAccountInputFragment, List list) {
        fragment = openAccountInputFragment;
        subMenus = list;
    }

    @Override
    public void onClick(View v) {
        int i = (Integer) v.getTag();
        // This is looked up from fragment.menus at click time, while the dialog below receives the
        // list captured when the button was built.
        List<AccountMenu> subMenus = fragment.menus.get(i).getSubMenuList();

        if (subMenus != null && subMenus.size() > 0) {
            new AccountMenuDialog(fragment.getActivity(), fragment.accountName, this.subMenus, fragment.menus.size(), i).show();
        } else {
            CommonUtils.handleOpenAccountMenu(fragment.getActivity(), fragment.accountName, fragment.menus.get(i));
        }
    }
}
