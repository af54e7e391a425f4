/*
 * Forwards a tap on a member grid cell to the outer GridPagerAdapter's item listener. It passes
 * the cell view, the page index of the owning grid and the cell position within that page.
 */
package com.belrebex.qoffice.biz.umeet.adapter;

import android.view.View;

import com.belrebex.framework.service.login.AccountManager;

class GridItemClickListener implements View.OnClickListener {
    final View itemView;
    final int position;
    final GridPagerAdapter.PageGridAdapter gridAdapter;

    GridItemClickListener(GridPagerAdapter.PageGridAdapter gridAdapter, View itemView, int position) {
        this.gridAdapter = gridAdapter;
        this.itemView = itemView;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Clicks are dropped when no listener is set, and always for XiaoWo or Masheng accounts.
        if(gridAdapter.pagerAdapter.listener!=null && (!AccountManager.getInstance().isXiaoWo() && !AccountManager.getInstance().isMasheng())) {
            gridAdapter.pagerAdapter.listener.onItemClick(this.itemView,  gridAdapter.pageIndex, position);
        }
    }
}
