/*
 * Binds the friends screen. add_friends and img_search are stored in fields, and both send clicks
 * with the tapped view into the one onClick, which must tell them apart by id. back is only
 * stored, and unbind nulls all three fields.
 */
package com.belrebex.qoffice.biz.friends;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.uban.R;

/**
 * ButterKnife.bind in MyFriendsActivity uses this binder; both title icons go to onClick.
 */
public class MyFriendsActivity$$ViewBinder<T extends MyFriendsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.add_friends, "field 'addFriends' and method 'onClick'");
    target.addFriends = finder.castView(view, R.id.add_friends, "field 'addFriends'");
    // The listener is DebouncingOnClickListener, so a tap that quickly follows another is dropped
    // instead of running onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_search, "field 'imgSearch' and method 'onClick'");
    target.imgSearch = finder.castView(view, R.id.img_search, "field 'imgSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // back gets no listener from this binder, so any back handling has to be attached elsewhere.
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
  }

  @Override public void unbind(T target) {
    target.addFriends = null;
    target.imgSearch = null;
    target.back = null;
  }
}
