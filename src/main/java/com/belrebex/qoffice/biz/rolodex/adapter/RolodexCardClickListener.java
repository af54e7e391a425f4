/*
 * Handles a tap on a card row by passing the bound card and its card id to the adapter's
 * SearchAction, then asking the adapter to redraw.
 */
package com.belrebex.qoffice.biz.rolodex.adapter;

import android.view.View;

import com.belrebex.framework.database.generator.RolodexInfo;

class RolodexCardClickListener implements View.OnClickListener {
    final  RolodexCardAdapter adapter;
    final RolodexInfo  info;
    RolodexCardClickListener(RolodexCardAdapter adapter,RolodexInfo info) {
       this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {

        adapter.listener.onClick(info,info.getCardId());
        adapter.notifyDataSetChanged();
    }
}
