/*
 * Feeds banner pages to a looping RollPagerView. setCustomizes replaces the banner list and
 * refreshes the pager, getRealCount reports how many banners exist, and createItemView builds one
 * image view per banner, wired to open that banner's action when tapped.
 */
package com.belrebex.qoffice.biz.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.framework.service.customize.model.Customize;
import com.belrebex.qoffice.widget.rollviewpager.RollPagerView;
import com.belrebex.qoffice.widget.rollviewpager.adapter.LoopPagerAdapter;

import java.util.ArrayList;

public class BannerLoopPagerAdapter extends LoopPagerAdapter {

    Context context;
    /**
     * Stays null until setCustomizes is called, and getRealCount reports 0 until then.
     */
    private ArrayList<Customize> customizes = null;

    public BannerLoopPagerAdapter(RollPagerView viewPager, Context context) {
        super(viewPager);
        this.context = context;
    }

    public void setCustomizes(ArrayList<Customize> list) {
        this.customizes = list;
        notifyDataSetChanged();
    }

    @Override
    public View createItemView(ViewGroup container, final int position) {
        // position indexes customizes directly, so it must be below getRealCount.
        final Customize customize = this.customizes.get(position);
        SimpleDraweeView view = new SimpleDraweeView(container.getContext());
        if (!TextUtils.isEmpty(customize.getImgUrl())) {
            view.setImageURI(customize.getImgUrl());
        }
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // -1 is MATCH_PARENT, so each image fills the page and CENTER_CROP trims any overflow.
        view.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        view.setOnClickListener(new BannerClickListener(this, customize));
        return view;
    }

    @Override
    public int getRealCount() {
        return this.customizes == null ? 0 : this.customizes.size();
    }

}
