/*
 * Shows a confirm/cancel dialog whose texts, custom view and listeners live in fields, so callers
 * can set them before the dialog is created. onCreate inflates the layout, and updateViews copies
 * the stored values into the views. Every setter stores its value and calls updateViews again, so
 * later changes show at once. The many alias setters all funnel into setTitleText, setContent or
 * setCustomView. A button click dismisses first, then calls the matching listener, if any.
 */
package com.belrebex.qoffice.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.belrebex.uban.R;

/**
 * 确定和取消对话框: an optional title, an optional message, an optional custom view below it, and
 * cancel and confirm buttons. Either button closes the dialog before its listener runs. The
 * setters work before and after the dialog is shown.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

    /**
     * Setting this class as its click listener makes the background take taps, which onClick then
     * ignores.
     */
    protected View background;
    /**
     * Null until initViews runs; updateViews treats a null confirm button as the sign that no
     * views exist yet.
     */
    public TextView confirmButton;
    public TextView cancelButton;
    private TextView titleView;
    private TextView messageView;
    private ViewGroup contentContainer;
    private ConfirmListener confirmListener;
    private CancelListener cancelListener;
    /**
     * title, message, confirmText and cancelText are the stored state that updateViews pushes into
     * the views, so values set before onCreate are not lost.
     */
    private String title;
    private String message;
    private String confirmText;
    private String cancelText;
    /**
     * Held here until updateViews can place it in contentContainer.
     */
    private View customView;

    public ConfirmDialog(Context context) {
        super(context, R.style.share_dialog);
    }

    /**
     * The confirm listener may be null, in which case confirm only closes the dialog.
     */
    public ConfirmDialog(Context context, ConfirmListener confirmListener) {
        this(context);
        this.confirmListener = confirmListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden when the dialog opens and lets the window resize when the
        // keyboard appears, so an input field in a custom view can stay above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initViews();
    }

    /**
     * An override must still assign these fields and the click listeners, because updateViews and
     * onClick depend on them; a layout missing one of the ids makes the cast or setOnClickListener
     * call fail.
     */
    protected void initViews() {
        setContentView(R.layout.common_confirm_dialog);
        background = findViewById(R.id.dialog_bg);
        background.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.dialog_title);
        messageView = (TextView) findViewById(R.id.dialog_message);
        contentContainer = (ViewGroup) findViewById(R.id.dialog_content);
        cancelButton = (TextView) findViewById(R.id.dialog_cancel);
        cancelButton.setOnClickListener(this);
        confirmButton = (TextView) findViewById(R.id.dialog_confirm);
        confirmButton.setOnClickListener(this);
        // Applies whatever the setters stored before the dialog was created.
        updateViews();
    }

    private void updateViews() {
        // Before onCreate the views don't exist, so the setters only store their value and
        // initViews applies it later.
        if (confirmButton == null) {
            return;
        }
        titleView.setText(title);
        // A null or empty title hides its view instead of leaving a blank row; the message below
        // follows the same rule.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        // Reattaches only when the view is not already in the container, so repeated updates don't
        // remove and re-add it.
        if (customView != null && customView.getParent() != contentContainer) {
            // Drops the previous custom view, so only one is ever shown.
            contentContainer.removeAllViews();
            // A view still held by another parent is detached first, since ViewGroup.addView
            // rejects a child that already has a parent.
            if (customView.getParent() instanceof ViewGroup) {
                ((ViewGroup) customView.getParent()).removeView(customView);
            }
            contentContainer.addView(customView);
        }
        // Null keeps the current button text; setting null after a custom text does not bring back
        // the layout's text.
        if (confirmText != null) {
            confirmButton.setText(confirmText);
        }
        if (cancelText != null) {
            cancelButton.setText(cancelText);
        }
    }

    public void setTitleText(String title) {
        this.title = title;
        updateViews();
    }

    public void setDialogTitle(String title) {
        setTitleText(title);
    }

    /**
     * Does not call super, so the text goes only to the layout's title view and not to the window
     * title.
     */
    @Override
    public void setTitle(CharSequence title) {
        setTitleText(title == null ? null : title.toString());
    }

    public void setContent(String message) {
        this.message = message;
        updateViews();
    }

    /**
     * Sets both values and refreshes the views once.
     */
    public void setContent(String title, String message) {
        this.title = title;
        this.message = message;
        updateViews();
    }

    public void setMessage(String message) {
        setContent(message);
    }

    public void setContentText(String message) {
        setContent(message);
    }

    public void setTitleAndMessage(String title, String message) {
        setContent(title, message);
    }

    public void setTitleAndContent(String title, String message) {
        setContent(title, message);
    }

    /**
     * A view shown below the message, replacing an earlier one.
     */
    public void setCustomView(View view) {
        this.customView = view;
        updateViews();
    }

    public void setContent(View view) {
        setCustomView(view);
    }

    public void setMessageView(View view) {
        setCustomView(view);
    }

    public void setBodyView(View view) {
        setCustomView(view);
    }

    public void addView(View view) {
        setCustomView(view);
    }

    public void setConfirmText(String text) {
        this.confirmText = text;
        updateViews();
    }

    public void setCancelText(String text) {
        this.cancelText = text;
        updateViews();
    }

    /**
     * Takes effect for the next click, even while the dialog is showing; null makes confirm only
     * close the dialog.
     */
    public void setConfirmListener(ConfirmListener listener) {
        this.confirmListener = listener;
    }

    public void setListener(ConfirmListener listener) {
        setConfirmListener(listener);
    }

    public void setConfirmClickListener(ConfirmListener listener) {
        setConfirmListener(listener);
    }

    public void setCancelListener(CancelListener listener) {
        this.cancelListener = listener;
    }

    public void setCancelClickListener(CancelListener listener) {
        setCancelListener(listener);
    }

    @Override
    public void onClick(View v) {
        // Clicks on the background view match no case, so they do nothing.
        switch (v.getId()) {
            case R.id.dialog_confirm:
                // Dismiss runs before the listener, so the dialog is already closing when
                // onConfirm runs, even if onConfirm throws.
                dismiss();
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
                break;
            case R.id.dialog_cancel:
                // Same order as confirm: dismiss first, then the optional cancel listener.
                dismiss();
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
                break;
        }
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    public interface CancelListener {
        void onCancel();
    }
}
