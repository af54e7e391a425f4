package com.belrebex.qoffice.biz.main.adapter;

import android.view.View;

import com.belrebex.framework.service.customize.model.Customize;
import com.belrebex.qoffice.biz.common.CommonRedirectActivity;

/**
 * Click handler for one banner page that opens the banner's action through CommonRedirectActivity,
 * using the adapter's context.
 */
class BannerClickListener implements View.OnClickListener {

    final BannerLoopPagerAdapter adapter;
    final Customize customize;

    BannerClickListener(BannerLoopPagerAdapter baseAdapter, Customize customize) {
        this.adapter = baseAdapter;
        this.customize = customize;
    }

    @Override
    public void onClick(View view) {
        // Reads the adapter's package-private context, so the redirect starts from the context the
        // adapter was built with.
        CommonRedirectActivity.startWithUri(adapter.context, customize.getAction());
    }

}
