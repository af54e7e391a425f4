/*
 * Binds the pedometer activity's tab bar: the three tab containers go into plain View fields and
 * each gets a click listener. The three tab icons are cast to FontIcon fields. unbind nulls all
 * six fields.
 */
package com.belrebex.qoffice.biz.pedometer;

import android.view.View;

import butterknife.ButterKnife;

import com.belrebex.qoffice.widget.FontIcon;
import com.belrebex.uban.R;

public class PedometerMainActivity$$ViewBinder<T extends PedometerMainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each tab container is both a field and a click target, which is why its description names
    // both.
    view = finder.findRequiredView(source, R.id.tab_sport, "field 'mSportTab' and method 'onClickTab'");
    target.mSportTab = view;
    view.setOnClickListener(new SportTabClickListener(this, target));
    view = finder.findRequiredView(source, R.id.tab_rank, "field 'mRankTab' and method 'onClickTab'");
    target.mRankTab = view;
    view.setOnClickListener(new RankTabClickListener(this, target));
    view = finder.findRequiredView(source, R.id.tab_info, "field 'mInfoTab' and method 'onClickTab'");
    target.mInfoTab = view;
    view.setOnClickListener(new InfoTabClickListener(this, target));
    // An icon whose layout view is not a FontIcon fails here during bind.
    view = finder.findRequiredView(source, R.id.tab_sport_icon, "field 'mSportIcon'");
    target.mSportIcon = finder.castView(view, R.id.tab_sport_icon, "field 'mSportIcon'");
    view = finder.findRequiredView(source, R.id.tab_rank_icon, "field 'mRankIcon'");
    target.mRankIcon = finder.castView(view, R.id.tab_rank_icon, "field 'mRankIcon'");
    view = finder.findRequiredView(source, R.id.tab_info_icon, "field 'mInfoIcon'");
    target.mInfoIcon = finder.castView(view, R.id.tab_info_icon, "field 'mInfoIcon'");
  }

  @Override public void unbind(T target) {
    target.mSportTab = null;
    target.mRankTab = null;
    target.mInfoTab = null;
    target.mSportIcon = null;
    target.mRankIcon = null;
    target.mInfoIcon = null;
  }
}
