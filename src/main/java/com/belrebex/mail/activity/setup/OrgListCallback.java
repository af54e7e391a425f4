/*
 * Receives the organization mail addresses loaded in setupViews. It keeps those not yet registered
 * as accounts and hides the drop-down button unless at least two remain. It then prefills the
 * first remaining address and builds its organization rows; with none left, it builds the rows for
 * an empty address.
 */
package com.belrebex.mail.activity.setup;

import android.content.Context;
import android.view.View;

import com.belrebex.framework.prefs.DataCallback;

import java.util.List;

class OrgListCallback extends DataCallback {
    final LoginForMailActivity owner;

    OrgListCallback(LoginForMailActivity owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void onDataSuccess(Object value) {
        updateOrgList((List<String>) value);
    }

    public void updateOrgList(List<String> list) {
        // filterRegisteredAccounts shortens list in place and returns it, so the size checks below
        // count only unregistered addresses.
        owner.orgAccounts = owner.filterRegisteredAccounts(list);
        if( list != null && list.size() > 0 ) {
            if (list.size() == 1) {
                //只有一个邮箱，隐藏下拉按钮
                owner.bind_iv.setVisibility(View.GONE);
            } else {
                owner.bind_iv.setVisibility(View.VISIBLE);
            }
            String account = owner.orgAccounts.get(0);
            owner.fillUsername(owner.usernameEt, account);
            owner.loadOrgBindings(account);
        } else {
            //没有邮箱也隐藏下拉按钮
            owner.bind_iv.setVisibility(View.GONE);
            owner.loadOrgBindings("");
        }
    }
}
