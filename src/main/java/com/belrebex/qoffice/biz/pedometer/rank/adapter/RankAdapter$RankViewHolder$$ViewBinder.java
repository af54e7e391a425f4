/*
 * Binds a RankAdapter row holder's seven fields to views found by id in a row layout, and clears
 * them again on unbind. bind looks up each required view in source and casts it to the field's
 * declared type. The line field is the exception and stays a plain View. The finder is given each
 * field name, so a missing id is reported against that field.
 */
package com.belrebex.qoffice.biz.pedometer.rank.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.belrebex.uban.R;

public class RankAdapter$RankViewHolder$$ViewBinder<T extends RankAdapter.RankViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.img_avatar, "field 'avatarImg'");
        target.avatarImg = finder.castView(view, R.id.img_avatar, "field 'avatarImg'");
        view = finder.findRequiredView(source, R.id.tv_rank, "field 'tvRank'");
        target.tvRank = finder.castView(view, R.id.tv_rank, "field 'tvRank'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.icon_rank, "field 'rankIcon'");
        target.rankIcon = finder.castView(view, R.id.icon_rank, "field 'rankIcon'");
        view = finder.findRequiredView(source, R.id.line, "field 'line'");
        target.line = view;
        view = finder.findRequiredView(source, R.id.tv_step_count, "field 'tvStepCount'");
        target.tvStepCount = finder.castView(view, R.id.tv_step_count, "field 'tvStepCount'");
        view = finder.findRequiredView(source, R.id.root_layout, "field 'rootLayout'");
        target.rootLayout = finder.castView(view, R.id.root_layout, "field 'rootLayout'");
    }

    /**
     * Nulls every bound field so the holder no longer refers to the row's views; the holder must
     * be bound again before those fields are read.
     */
    @Override public void unbind(T target) {
        target.avatarImg = null;
        target.tvRank = null;
        target.tvName = null;
        target.rankIcon = null;
        target.line = null;
        target.tvStepCount = null;
        target.rootLayout = null;
    }
}
