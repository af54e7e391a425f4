/*
 * Finds each required view of the mail list screen by id, casts it to the field's type and stores
 * it on the target activity. It also wires three of those views to debounced click handlers on the
 * activity. bind must run after the activity's content view is set, because findRequiredView fails
 * on an id that is missing from the layout. unbind clears the same fields, so the activity drops
 * its view references.
 */
package com.belrebex.mail.activity.detail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.belrebex.uban.R;

/**
 * Binds the views and click handlers of MailListActivity (and of MailFlagListActivity, which has
 * no binder of its own) in activity_mail_list.
 */
public class MailListActivity$$ViewBinder<T extends MailListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        target.title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
        target.topBar = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.topBar, "field 'topBar'"), R.id.topBar, "field 'topBar'");
        target.loadingLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.loading, "field 'loadingLayout'"), R.id.loading, "field 'loadingLayout'");
        target.noFileLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.no_file, "field 'noFileLayout'"), R.id.no_file, "field 'noFileLayout'");
        // The account toggle is both a field and a click target, so one lookup serves both. The
        // description names both for the error raised if the id is absent.
        view = finder.findRequiredView(source, R.id.switching_account, "field 'switchingAccount' and method 'goShow'");
        target.switchingAccount = (ToggleButton) finder.castView(view, R.id.switching_account, "field 'switchingAccount'");
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still
        // pending, so a fast double tap calls goShow once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.goShow();
            }
        });
        // actionSearch is stored as a plain View, so no cast is needed.
        view = finder.findRequiredView(source, R.id.action_search, "field 'actionSearch' and method 'goSearch'");
        target.actionSearch = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.goSearch();
            }
        });
        view = finder.findRequiredView(source, R.id.action_new_email, "field 'actionNewEmail' and method 'goSendEmail'");
        target.actionNewEmail = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.goSendEmail();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared here; the click listeners set in bind are not removed.
        target.title = null;
        target.topBar = null;
        target.loadingLayout = null;
        target.noFileLayout = null;
        target.switchingAccount = null;
        target.actionSearch = null;
        target.actionNewEmail = null;
    }
}
