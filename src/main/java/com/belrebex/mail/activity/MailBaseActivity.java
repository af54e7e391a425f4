/*
 * Adds three things to BaseActivity: a protected backView field, cancelling tasks by name through
 * TaskReporter, and one reusable progress dialog. Callers set the text with setProgressMessage
 * before calling showProgressDialog, which creates the dialog on first use and sets its message
 * again on every call. hideProgressDialog dismisses the dialog only while it is showing.
 */
package com.belrebex.mail.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import com.belrebex.framework.core.task.TaskReporter;
import com.belrebex.qoffice.biz.BaseActivity;

/**
 * Base of the mail screens: BaseActivity with a back view, tasks cancelled by name, and a progress
 * dialog whose message is set beforehand. It registers nothing on the EventBus; screens with event
 * handlers register themselves.
 */
public class MailBaseActivity extends BaseActivity {
    protected View backView;
    private String progressMessage;
    private ProgressDialog mailProgressDialog;

    /** Cancels the running tasks with this name. */
    public void cancelTask(String name) {
        TaskReporter.reporter.report(TaskReporter.CANCEL_BY_NAME, name);
    }

    public void setProgressMessage(String message) {
        progressMessage = message;
    }

    /** Shows a progress dialog with the message set last; it can't be cancelled. */
    public void showProgressDialog(Context context) {
        // Created once, with the context of the first call, and reused after that.
        if (mailProgressDialog == null) {
            mailProgressDialog = new ProgressDialog(context);
            mailProgressDialog.setCancelable(false);
        }
        mailProgressDialog.setMessage(progressMessage);
        // Skips showing while the activity is finishing, as a dialog can't attach to a window that
        // is going away.
        if (!isFinishing()) {
            mailProgressDialog.show();
        }
    }

    public void hideProgressDialog() {
        if (mailProgressDialog != null && mailProgressDialog.isShowing()) {
            mailProgressDialog.dismiss();
        }
    }
}
