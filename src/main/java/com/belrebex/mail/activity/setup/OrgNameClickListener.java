/*
 * Set by bindOrgRow on selectable organization names; its onClick is empty, so such a click has no
 * effect.
 */
package com.belrebex.mail.activity.setup;

import android.view.View;

class OrgNameClickListener implements View.OnClickListener {
    final LoginForMailActivity owner;

    OrgNameClickListener(LoginForMailActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // 点击组织名称不做处理
    }
}
