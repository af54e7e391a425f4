/*
 * Binds the views of PedometerRankFragment's inflated layout to its fields. bind looks up each
 * required view by id and casts it to the field's type, and for back and month it also attaches a
 * click listener that forwards to the fragment's onClick. unbind clears the same five fields, so
 * the fragment keeps no references to the old views.
 */
package com.belrebex.qoffice.biz.pedometer.rank;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrebex.qoffice.widget.FontIcon;
import com.belrebex.uban.R;

public class PedometerRankFragment$$ViewBinder<T extends PedometerRankFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and method and appears in the error raised when the
    // id is missing from the layout.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view.setOnClickListener(new PedometerRankBackClickListener(this, target));
    view = finder.findRequiredView(source, R.id.month, "field 'month' and method 'onClick'");
    target.month = finder.castView(view, R.id.month, "field 'month'");
    view.setOnClickListener(new PedometerRankMonthClickListener(this, target));
    target.title = finder.castView(finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
    target.tabLayout = finder.castView(finder.findRequiredView(source, R.id.tab_layout, "field 'tabLayout'"), R.id.tab_layout, "field 'tabLayout'");
    target.viewPager = finder.castView(finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'"), R.id.viewpager, "field 'viewPager'");
  }

  @Override public void unbind(T target) {
    target.back = null;
    target.month = null;
    target.title = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
