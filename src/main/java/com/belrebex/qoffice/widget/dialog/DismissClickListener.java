/*
 * Button listener that dismisses whichever dialog it is clicked in, ignoring which button was
 * pressed.
 */
package com.belrebex.qoffice.widget.dialog;

import android.content.DialogInterface;

final class DismissClickListener implements
		DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
