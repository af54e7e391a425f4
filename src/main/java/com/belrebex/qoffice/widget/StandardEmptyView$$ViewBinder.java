/*
 * Butter Knife binder for StandardEmptyView. bind looks up each of the eight child views by id and
 * stores it in the matching field, cast to that field's type; unbind sets the same eight fields
 * back to null.
 */
package com.belrebex.qoffice.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrebex.uban.R;

// Generated code from Butter Knife. Do not modify!
public class StandardEmptyView$$ViewBinder<T extends com.belrebex.qoffice.widget.StandardEmptyView> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if an id is missing under source, naming the field in the message, so
   * every one of these ids must be present in the inflated layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.container_layout, "field 'containerLayout'");
    target.containerLayout = finder.castView(view, R.id.container_layout, "field 'containerLayout'");
    view = finder.findRequiredView(source, R.id.image_iv, "field 'imageIv'");
    target.imageIv = finder.castView(view, R.id.image_iv, "field 'imageIv'");
    view = finder.findRequiredView(source, R.id.subtitle_tv, "field 'subtitleTv'");
    target.subtitleTv = finder.castView(view, R.id.subtitle_tv, "field 'subtitleTv'");
    view = finder.findRequiredView(source, R.id.help_icon_fi, "field 'helpIconFi'");
    target.helpIconFi = finder.castView(view, R.id.help_icon_fi, "field 'helpIconFi'");
    view = finder.findRequiredView(source, R.id.help_button_tv, "field 'helpButtonTv'");
    target.helpButtonTv = finder.castView(view, R.id.help_button_tv, "field 'helpButtonTv'");
    view = finder.findRequiredView(source, R.id.main_button_tv, "field 'mainButtonTv'");
    target.mainButtonTv = finder.castView(view, R.id.main_button_tv, "field 'mainButtonTv'");
    view = finder.findRequiredView(source, R.id.help_button_ll, "field 'helpButtonLl'");
    target.helpButtonLl = finder.castView(view, R.id.help_button_ll, "field 'helpButtonLl'");
  }

  /**
   * After unbind the fields are null, so the view's setters must not be called again until it is
   * bound once more.
   */
  @Override public void unbind(T target) {
    target.titleTv = null;
    target.containerLayout = null;
    target.imageIv = null;
    target.subtitleTv = null;
    target.helpIconFi = null;
    target.helpButtonTv = null;
    target.mainButtonTv = null;
    target.helpButtonLl = null;
  }
}
