/*
 * Makes the header holder's members text view visible when run and changes nothing else.
 */
package com.belrebex.qoffice.biz.task.taskdetail.adapter;

import android.view.View;

class HeaderMembersRunnable implements Runnable {
    final HeaderViewHolder holder;

    HeaderMembersRunnable(HeaderViewHolder headerViewHolder) {
        holder = headerViewHolder;
    }

    @Override
    public void run() {
        holder.mTxtMembers.setVisibility(View.VISIBLE);
    }
}
