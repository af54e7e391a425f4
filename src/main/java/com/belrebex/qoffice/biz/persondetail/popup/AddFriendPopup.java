/*
 * A small wrap-content popup that reports the outcome of a friend request with an icon and a
 * message. It closes when its content is touched or when a touch lands outside it. After
 * constructing it, showResult selects the success or failure icon and text.
 */
package com.belrebex.qoffice.biz.persondetail.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrebex.uban.R;

public class AddFriendPopup extends PopupWindow {
	private ImageView icon;
	private TextView text;
	private LayoutInflater inflater;
	private Context context;

	public AddFriendPopup(Context context) {
		super(context);
		
		this.context = context;
		inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.add_friend_dialog, null);
		// Any touch on the content view dismisses the popup through DismissTouchListener.
		view.setOnTouchListener(new DismissTouchListener(this));
		icon = (ImageView) view.findViewById(R.id.afd_icon);
		text = (TextView) view.findViewById(R.id.afd_text);
		
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// An empty BitmapDrawable gives the window a background, which PopupWindow needs for
		// outside touches to dismiss it.
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		setContentView(view);
	}

	/**
	 * True selects the success icon and text and false the failure pair. Nothing else in the popup
	 * changes.
	 */
	public void showResult(boolean result) {
		if (result) {
			icon.setImageResource(R.drawable.toast_success);
			text.setText(context.getResources().getString(R.string.addfriend_succerr));
		} else {
			icon.setImageResource(R.drawable.toast_fail);
			text.setText(context.getResources().getString(R.string.addfriend_failed));
		}
	}
}
