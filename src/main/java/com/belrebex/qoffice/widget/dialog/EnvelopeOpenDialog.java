/*
 * Non-cancellable dialog that shows a formatted message around a caller-supplied content string,
 * colours that string, and reports the confirm tap to an OpenConfirmListener. The text is built
 * only in initViews, which onCreate calls, so setContent must be called before the dialog is first
 * shown.
 */
package com.belrebex.qoffice.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.belrebex.uban.R;

public class EnvelopeOpenDialog extends Dialog {
	private View confirmButton;
	private TextView contentText;
	private String content;
	OpenConfirmListener listener;

	public EnvelopeOpenDialog(Context context,OpenConfirmListener listener) {
		super(context, R.style.share_dialog);
		this.listener = listener;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The back key cannot close this dialog; only the confirm button does.
        setCancelable(false);
        initViews();
	}
	
	protected void initViews() {
		setContentView(R.layout.dialog_open_success);
		contentText = (TextView) findViewById(R.id.content);
		// When content is null or empty, the text view keeps whatever the layout defines.
		if(!TextUtils.isEmpty(content)){
			String text = getContext().getString(R.string.envolope_help,content);
			SpannableString spannable = new SpannableString(text);
			// The span runs from index 1 to content.length()+1, so it colours the content only if
			// the formatted string places it right after one leading character. With content
			// "abc", characters 1 to 3 are coloured.
			spannable.setSpan(new
					ForegroundColorSpan(getContext().getResources().getColor(R.color.envelope_name)), 1,content.length()+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			contentText.setText(spannable);
		}
	
		confirmButton = findViewById(R.id.confirm);
		confirmButton.setOnClickListener(new EnvelopeOpenClickListener(this));
	
	}
	
	public void setContent(String content){
		this.content = content;
	}
	public interface OpenConfirmListener {
		void onConfirm();
	}
}
