/*
 * Wires the QR-code screen's views to MyCodeActivity. bind looks up each required view by id,
 * casts it into the activity's field, and gives the save button a debounced click listener. unbind
 * clears the six view fields so the activity holds no views afterwards.
 */
package com.belrebex.qoffice.biz.friends;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.uban.R;

/**
 * ButterKnife.bind in MyCodeActivity uses this binder; save_head goes to saveClick.
 */
public class MyCodeActivity$$ViewBinder<T extends MyCodeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted description when an id is missing from the layout, so a
   * renamed or removed view shows up at bind time rather than as a later null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head_image, "field 'mAvatarView'");
    target.mAvatarView = finder.castView(view, R.id.head_image, "field 'mAvatarView'");
    view = finder.findRequiredView(source, R.id.heand_name, "field 'mNameView'");
    target.mNameView = finder.castView(view, R.id.heand_name, "field 'mNameView'");
    view = finder.findRequiredView(source, R.id.share_qq, "field 'ivQQ'");
    target.ivQQ = finder.castView(view, R.id.share_qq, "field 'ivQQ'");
    view = finder.findRequiredView(source, R.id.share_wechat, "field 'ivWeChat'");
    target.ivWeChat = finder.castView(view, R.id.share_wechat, "field 'ivWeChat'");
    view = finder.findRequiredView(source, R.id.share_moment, "field 'ivMoment'");
    target.ivMoment = finder.castView(view, R.id.share_moment, "field 'ivMoment'");
    view = finder.findRequiredView(source, R.id.my_code_image, "field 'mCodeView'");
    target.mCodeView = finder.castView(view, R.id.my_code_image, "field 'mCodeView'");
    // save_head only gets a click listener and is never stored in a field, which is why unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.save_head, "method 'saveClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.saveClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mAvatarView = null;
    target.mNameView = null;
    target.ivQQ = null;
    target.ivWeChat = null;
    target.ivMoment = null;
    target.mCodeView = null;
  }
}
