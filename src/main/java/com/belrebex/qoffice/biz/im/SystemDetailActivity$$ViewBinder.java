/*
 * Binds the five annotated view fields of SystemDetailActivity. bind looks each id up in the
 * source, casts the view to the field's type and assigns it, and unbind sets the same five fields
 * back to null. findRequiredView throws an exception naming the field when the layout lacks the
 * id, so the layout must contain all five views.
 */
package com.belrebex.qoffice.biz.im;

import android.view.View;

import butterknife.ButterKnife;

import com.belrebex.uban.R;

// Generated code from Butter Knife. Do not modify!
public class SystemDetailActivity$$ViewBinder<T extends com.belrebex.qoffice.biz.im.SystemDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head_image, "field 'mAvatar'");
    target.mAvatar = finder.castView(view, R.id.head_image, "field 'mAvatar'");
    view = finder.findRequiredView(source, R.id.single_avatar, "field 'mIconAvatar'");
    target.mIconAvatar = finder.castView(view, R.id.single_avatar, "field 'mIconAvatar'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.tv_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.msg_not_notify, "field 'mNotification'");
    target.mNotification = finder.castView(view, R.id.msg_not_notify, "field 'mNotification'");
    view = finder.findRequiredView(source, R.id.set_top, "field 'mTop'");
    target.mTop = finder.castView(view, R.id.set_top, "field 'mTop'");
  }

  @Override public void unbind(T target) {
    target.mAvatar = null;
    target.mIconAvatar = null;
    target.mName = null;
    target.mNotification = null;
    target.mTop = null;
  }
}
