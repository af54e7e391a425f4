/*
 * Success dialog that shows a caller-supplied content string twice, once on its own and once
 * inside a formatted description. It has a change button and a confirm button, and each one just
 * dismisses it.
 */
package com.belrebex.qoffice.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.belrebex.uban.R;

public class EnvelopeSuccessDialog extends Dialog {
	private View confirmButton;
	private View changeButton;
	private String content;

	public EnvelopeSuccessDialog(Context context) {
		super(context, R.style.share_dialog);  
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initViews();
	}
	
	protected void initViews() {
		setContentView(R.layout.dialog_envelope_success);

		TextView contentText = (TextView)findViewById(R.id.content);
		TextView descText = (TextView)findViewById(R.id.desc);
		// content is read only while the views are built, so setContent must be called before the
		// first show. Null or empty content leaves both text views as the layout defines them.
		if(!TextUtils.isEmpty(content)){
			contentText.setText(content);
			descText.setText(getContext().getString(R.string.get_envelope, content));
		}

		// Both buttons close the dialog, and neither reports back to the caller.
		changeButton = findViewById(R.id.change);
		changeButton.setOnClickListener(new EnvelopeSuccessChangeListener(this));

		confirmButton = findViewById(R.id.confirm);
		confirmButton.setOnClickListener(new EnvelopeSuccessConfirmListener(this));
	}

	public void setContent(String content){
		this.content = content;
	}
	

}
