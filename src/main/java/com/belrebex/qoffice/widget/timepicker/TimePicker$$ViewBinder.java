/*
 * Connects a TimePicker to its inflated layout. bind finds each required view by id, casts it into
 * the matching field, and attaches click listeners to the root layout, the confirm button and the
 * cancel button. unbind clears the fields again. The cancel button gets only a listener and no
 * field. The description strings name the field or method for the error raised when a view is
 * missing.
 */
package com.belrebex.qoffice.widget.timepicker;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrebex.uban.R;

public class TimePicker$$ViewBinder<T extends TimePicker> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The root view is both stored and given a listener, so it is looked up once and kept in view.
    view = finder.findRequiredView(source, R.id.layout, "field 'layout' and method 'layoutCancel'");
    target.layout = finder.castView(view, R.id.layout, "field 'layout'");
    // Each listener holds this binder and the target, and calls one TimePicker method on click.
    view.setOnClickListener(new LayoutCancelClickListener(this, target));
    target.pvDate = finder.castView(finder.findRequiredView(source, R.id.pvDate, "field 'pvDate'"), R.id.pvDate, "field 'pvDate'");
    target.pvHour = finder.castView(finder.findRequiredView(source, R.id.pvHour, "field 'pvHour'"), R.id.pvHour, "field 'pvHour'");
    target.pvMinute = finder.castView(finder.findRequiredView(source, R.id.pvMinute, "field 'pvMinute'"), R.id.pvMinute, "field 'pvMinute'");
    target.tvTitleYear = finder.castView(finder.findRequiredView(source, R.id.tvTitleYear, "field 'tvTitleYear'"), R.id.tvTitleYear, "field 'tvTitleYear'");
    target.tvTitleDate = finder.castView(finder.findRequiredView(source, R.id.tvTitleDate, "field 'tvTitleDate'"), R.id.tvTitleDate, "field 'tvTitleDate'");
    view = finder.findRequiredView(source, R.id.btnConfirm, "field 'btnConfirm' and method 'confirm'");
    target.btnConfirm = finder.castView(view, R.id.btnConfirm, "field 'btnConfirm'");
    view.setOnClickListener(new ConfirmClickListener(this, target));
    // The cancel button is looked up only to attach its listener.
    view = finder.findRequiredView(source, R.id.btnCancel, "method 'cancel'");
    view.setOnClickListener(new CancelClickListener(this, target));
  }

  /**
   * Only the fields are cleared. The listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.layout = null;
    target.pvDate = null;
    target.pvHour = null;
    target.pvMinute = null;
    target.tvTitleYear = null;
    target.tvTitleDate = null;
    target.btnConfirm = null;
  }
}
