/*
 * Wires CommentActivity's layout to its fields and click handlers. bind looks up each required
 * view in the source, casts it where the field has a narrower type, and attaches debounced
 * listeners; unbind later clears the view fields. bind must run before the activity touches those
 * fields, which is why CommentActivity calls ButterKnife.bind right after setContentView.
 */
package com.belrebex.qoffice.biz.task.taskdetail;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.uban.R;

public class CommentActivity$$ViewBinder<T extends CommentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so every id looked
    // up here must exist in the activity_comment layout.
    view = finder.findRequiredView(source, R.id.contentEdit, "field 'mEdtContent'");
    target.mEdtContent = finder.castView(view, R.id.contentEdit, "field 'mEdtContent'");
    view = finder.findRequiredView(source, R.id.ll_attachment, "field 'mLlAttachment'");
    target.mLlAttachment = finder.castView(view, R.id.ll_attachment, "field 'mLlAttachment'");
    view = finder.findRequiredView(source, R.id.rl_count_hint, "field 'mRlCountHint'");
    // mRlCountHint and mDividerAttach are declared as plain View, so they are assigned without a
    // cast.
    target.mRlCountHint = view;
    view = finder.findRequiredView(source, R.id.text_count, "field 'mTextCount'");
    target.mTextCount = finder.castView(view, R.id.text_count, "field 'mTextCount'");
    view = finder.findRequiredView(source, R.id.divider_attach, "field 'mDividerAttach'");
    target.mDividerAttach = view;
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    // Four ids share this target, and CommentActivity.onClick tells them apart by view id; the
    // debouncing listener suppresses rapid repeated taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_complete, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_picture, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_disk, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The row around the editor calls handleKeyboard directly instead of going through onClick.
    view = finder.findRequiredView(source, R.id.second_rela, "method 'handleKeyboard'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.handleKeyboard();
      }
    });
  }

  /**
   * Only the five view fields are cleared; the listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mEdtContent = null;
    target.mLlAttachment = null;
    target.mRlCountHint = null;
    target.mTextCount = null;
    target.mDividerAttach = null;
  }
}
