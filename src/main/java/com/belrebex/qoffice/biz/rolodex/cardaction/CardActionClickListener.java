/*
 * Handles taps on the phone, message and item views of a contact card, reading the number and an
 * optional action prefix from the view's tag. A phone tag starting with "dialog" opens a
 * confirmation dialog whose cancel and confirm listeners read this object's dialog and activity
 * fields; other phone tags call at once. Item taps show an options list whose entries depend on
 * the tag prefix.
 */
package com.belrebex.qoffice.biz.rolodex.cardaction;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.belrebex.qoffice.biz.persondetail.call.CallDialogHelper;
import com.belrebex.qoffice.biz.persondetail.call.PersonDetailCallHelper;
import com.belrebex.qoffice.biz.rolodex.RolodexMainActivity;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

public class CardActionClickListener implements View.OnClickListener{
	/**
	 * Shared instance handed out by getInstance; it keeps its first activity until clearInstance
	 * sets it back to null.
	 */
	private static CardActionClickListener instance=null;
    Activity activity;
    private String contactName;
    /**
     * Most recent confirmation dialog, read by CancelDialogListener so it can dismiss it.
     */
    ConfirmDialog dialog;

    /**
     * The activity argument is used only when no instance exists; later calls return the one bound
     * to the earlier activity.
     */
    public static CardActionClickListener getInstance(Activity activity) {
        if (instance == null) {
			instance = new CardActionClickListener(activity);
		}
        return instance;
    }

    public static void clearInstance() {
    	instance = null;
    }

    public CardActionClickListener(Activity activity) {
        this.activity = activity;
    }

    public void setContactName(String contactName){
        this.contactName = contactName;
    }

	@Override
	public void onClick(View v) {
		// Every action needs the tag, which carries the number and any prefix, so untagged views
		// are ignored.
		if (v.getTag() == null) {
			return;
		}
		String tag = v.getTag().toString();
		switch (v.getId()) {
		// 手机按钮
        case R.id.img_mobile:
        	if (activity instanceof RolodexMainActivity) {
        		MobclickAgent.onEvent(activity, "namecardlist_phone_click");
			}
            if(tag.startsWith("dialog")){
                dialog = new ConfirmDialog(activity);
                // substring(7) skips the six letters of "dialog" and one separator, so a tag
                // "dialog:555" shows "555".
                dialog.setTitleAndContent("", tag.substring(7));
                dialog.setCancelListener(new CancelDialogListener(this));
                dialog.setConfirmListener(new ConfirmDialogListener(this, tag));
                dialog.show();
            }else{
                PersonDetailCallHelper.call((Context) activity, "", tag);
            }
            break;
		// 短信按钮
        case R.id.img_msn:
        	if (activity instanceof RolodexMainActivity) {
        		MobclickAgent.onEvent(activity, "namecardlist_message_click");
			}
            PersonDetailCallHelper.sendMessage(activity, tag);
            break;
        case R.id.if_item:
        	// "copy" plus one separator is five characters and "nomsn" plus one is six; a tag with
        	// neither prefix is passed whole as the number.
        	if (tag.startsWith("copy")) {
        		CallDialogHelper.newInstance().showOptionsDialog(activity,
        				new String[]{activity.getString(R.string.copy), activity.getString(R.string.dialog_cancle)}, tag.substring(5), "", false, contactName, activity.getResources().getString(R.string.current_device_to_call));
			} else {
                if(tag.startsWith("nomsn")){
                    CallDialogHelper.newInstance().showOptionsDialog(activity,
                        new String[]{activity.getString(R.string.current_device_to_call), activity.getString(R.string.copy), activity.getString(R.string.dialog_cancle)}, tag.substring(6), "", false, contactName, activity.getResources().getString(R.string.current_device_to_call));
                } else {
                    CallDialogHelper.newInstance().showOptionsDialog(activity,
                        new String[]{activity.getString(R.string.current_device_to_call), activity.getString(R.string.guide_msg), activity.getString(R.string.copy), activity.getString(R.string.dialog_cancle)}, tag, "", false, contactName, activity.getResources().getString(R.string.current_device_to_call));
                }
			}
        	break;
		default:
			break;
		}
	}
}
