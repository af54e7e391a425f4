/*
 * Handles a tap on an address in the login screen's drop-down list. It hides the list, copies the
 * tapped address into the username field and rebuilds the organization rows for that address. It
 * then rechecks whether login can be enabled.
 */
package com.belrebex.mail.activity.setup;

import android.view.View;
import android.widget.AdapterView;

import com.belrebex.mail.activity.setup.adapter.EditTextDropAdapter;

class DropItemClickListener implements AdapterView.OnItemClickListener {

    final LoginForMailActivity owner;

    DropItemClickListener(LoginForMailActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.dropList.setVisibility(View.GONE);
        EditTextDropAdapter adapter = (EditTextDropAdapter) parent.getAdapter();
        if( adapter != null ) {
            String account = adapter.getItemText(position);
            owner.fillUsername(owner.usernameEt, account);
            owner.loadOrgBindings(account);
        }
        owner.updateLoginButton();
    }

}
