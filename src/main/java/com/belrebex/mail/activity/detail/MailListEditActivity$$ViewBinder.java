/*
 * Binds the edit list screen: each required view is found by id, cast and stored on the activity.
 * The tip layout is wired to delete and the select layout to selectAll through debounced
 * listeners. bind needs the content view already set, since a missing id fails the lookup. unbind
 * nulls the same stored fields.
 */
package com.belrebex.mail.activity.detail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrebex.uban.R;

/**
 * Binds the views and click handlers of MailListEditActivity in activity_mail_edit_list.
 */
public class MailListEditActivity$$ViewBinder<T extends MailListEditActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        target.msg_list = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.msg_list, "field 'msg_list'"), R.id.msg_list, "field 'msg_list'");
        target.selectTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_select, "field 'selectTextView'"), R.id.tv_select, "field 'selectTextView'");
        // The tip layout is both a stored field and the delete button, so a tap anywhere in it
        // calls delete.
        view = finder.findRequiredView(source, R.id.tip_layout, "field 'tipLayout' and method 'delete'");
        target.tipLayout = (LinearLayout) finder.castView(view, R.id.tip_layout, "field 'tipLayout'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.delete();
            }
        });
        target.tipTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_tip, "field 'tipTextView'"), R.id.tv_tip, "field 'tipTextView'");
        target.title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
        // layout_select is only given a listener and never stored, so unbind has nothing of it to
        // clear.
        view = finder.findRequiredView(source, R.id.layout_select, "method 'selectAll'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.selectAll();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.msg_list = null;
        target.selectTextView = null;
        target.tipLayout = null;
        target.tipTextView = null;
        target.title = null;
    }
}
