/*
 * Failure notice dialog that inflates its layout in onCreate and closes, through
 * EnvelopeFailDismissListener, when its confirm button is tapped.
 */
package com.belrebex.qoffice.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.belrebex.uban.R;

public class EnvelopeFailDialog extends Dialog {
	private View confirmButton;
	public EnvelopeFailDialog(Context context) {
		super(context, R.style.share_dialog);
        
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden on open and lets the window resize if the keyboard does
        // appear.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initViews();
	}
	
	protected void initViews() {
		setContentView(R.layout.dialog_envelope_fail);
		
		// The confirm view exists only after setContentView, so the listener is attached here
		// rather than in the constructor.
		confirmButton = findViewById(R.id.confirm);
		confirmButton.setOnClickListener(new EnvelopeFailDismissListener(this));
	
	}
	

}
