/*
 * A focusable wrap-content action menu popup whose five text rows all share one click listener
 * supplied by the caller. The constructor inflates the layout, configures the window and only then
 * binds the rows, so the listener has to be given at construction. The caller tells rows apart by
 * the view passed to the listener. Afterwards, the friend row's text, colour and enabled state can
 * be changed, and its visibility and that of the cloud setting block are set independently.
 */
package com.belrebex.qoffice.biz.persondetail.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrebex.uban.R;

public class MoreInfoPopup extends PopupWindow {
    /**
     * Set by every bound row. It is assigned before bindViews runs, because binding reads it.
     */
    private View.OnClickListener clickListener;

    private LinearLayout cloudSettingLayout;
    private TextView friendText;
    private TextView sendCardText;
    private TextView deleteText;
    private TextView saveNumberText;
    private TextView cancelText;
    
    private LayoutInflater inflater;

    public MoreInfoPopup(Context context, View.OnClickListener listener) {
        super(context);

        this.clickListener = listener;
        inflater = LayoutInflater.from(context);

        LinearLayout view = (LinearLayout) inflater
         		.inflate(R.layout.more_info_pop, null);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        // Focusable, so the popup takes input focus while it is shown.
        setFocusable(true);
        setContentView(view);

        bindViews(view);
    }

    private void bindViews(View view) {
        saveNumberText = (TextView) view
                .findViewById(R.id.tv_save_number);
        deleteText = (TextView) view
                .findViewById(R.id.delete);
        cancelText = (TextView) view
                .findViewById(R.id.cancel);

        // The cloud setting block gets no click listener here; it is only shown or hidden through
        // setItemVisibility.
        cloudSettingLayout = (LinearLayout) view
                .findViewById(R.id.cloud_setting);
        
        friendText = (TextView) view
                .findViewById(R.id.tv_friend);
        sendCardText = (TextView) view
                .findViewById(R.id.tv_send_card);

        deleteText.setOnClickListener(clickListener);
        friendText.setOnClickListener(clickListener);
        sendCardText.setOnClickListener(clickListener);
        saveNumberText.setOnClickListener(clickListener);
        cancelText.setOnClickListener(clickListener);
    }

    /**
     * Returns the friend row's current label, letting a caller read back what setFriendAction last
     * set.
     */
    public String getFriendActionText() {
        return friendText.getText().toString();
    }

    /**
     * Passing false for isCanClick disables the row, so the shared listener no longer fires for
     * it. The colour and text are applied in either case.
     */
    public void setFriendAction(String text, int color, boolean isCanClick) {
        friendText.setEnabled(isCanClick);
        friendText.setTextColor(color);
        friendText.setText(text);
    }
    
    /**
     * Each flag acts on its own view. True shows it, and false uses GONE so it takes no space in
     * the layout.
     */
    public void setItemVisibility(boolean isFriend, boolean isCloud){
    	if (isFriend) {
    		friendText.setVisibility(View.VISIBLE);
		}else {
			friendText.setVisibility(View.GONE);
		}
    	if (isCloud) {
    		cloudSettingLayout.setVisibility(View.VISIBLE);
		}else {
			cloudSettingLayout.setVisibility(View.GONE);
		}
	}
}
