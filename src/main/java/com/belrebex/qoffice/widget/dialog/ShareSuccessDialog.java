/*
 * A non-cancelable dialog with two choices, stay and back. The stay label is formatted with the
 * app_name string and the back label with targetName. Either button dismisses the dialog and then
 * calls the matching ShareSuccessListener method if a listener is set.
 */
package com.belrebex.qoffice.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.belrebex.uban.R;

public class ShareSuccessDialog extends Dialog implements View.OnClickListener {

	private TextView stayView;
	private TextView backView;

	private String targetName;

	private ShareSuccessListener listener;

	public ShareSuccessDialog(Context context, ShareSuccessListener listener, String targetName) {
		super(context, R.style.share_dialog);
		this.listener = listener;
		this.targetName = targetName;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		initView();
		// The back key can't close the dialog, so one of the two buttons has to be used.
		setCancelable(false);
	}

	protected void initView() {
		setContentView(R.layout.dialog_share_success);
		stayView = (TextView) findViewById(R.id.dialog_stay);
		stayView.setOnClickListener(this);
		stayView.setText(getContext().getString(R.string.share_stay, getContext().getString(R.string.app_name)));

		backView = (TextView) findViewById(R.id.dialog_back);
		backView.setOnClickListener(this);
		backView.setText(getContext().getString(R.string.share_back, targetName));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.dialog_back:
				// Dismiss runs before the callback in both branches, so the dialog is already
				// closing when the listener runs.
				dismiss();
				if (listener != null)
					listener.onBack();
				break;
			case R.id.dialog_stay:
				dismiss();
				if (listener != null)
					listener.onStay();
				break;
		}
	}

	public static interface ShareSuccessListener {
		void onStay();
		void onBack();
	}
}
