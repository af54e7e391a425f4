/*
 * Binds RankFragment's listview, switch_layout and tv_switch_title views to its fields by id and
 * casts each to the field's type. Both switch views get click listeners that forward to
 * RankFragment.onClick, which opens the department chooser in either case. unbind nulls the same
 * three fields.
 */
package com.belrebex.qoffice.biz.pedometer.rank;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrebex.uban.R;

public class RankFragment$$ViewBinder<T extends RankFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_switch_title, "field 'tvSwitchTitle' and method 'onClick'");
    target.tvSwitchTitle = finder.castView(view, R.id.tv_switch_title, "field 'tvSwitchTitle'");
    view.setOnClickListener(new RankSwitchTitleClickListener(this, target));
    view = finder.findRequiredView(source, R.id.switch_layout, "field 'switchLayout' and method 'onClick'");
    target.switchLayout = finder.castView(view, R.id.switch_layout, "field 'switchLayout'");
    view.setOnClickListener(new RankSwitchLayoutClickListener(this, target));
    // The list view gets no click handler; only the two switch views are clickable through this
    // binder.
    target.listView = finder.castView(finder.findRequiredView(source, R.id.listview, "field 'listView'"), R.id.listview, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.tvSwitchTitle = null;
    target.switchLayout = null;
    target.listView = null;
  }
}
