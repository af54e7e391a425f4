/*
 * One entry in CallDialogHelper's option dialog. On click it compares its label with string
 * resources to cancel, copy the number, send a message, call directly, make a business call, or
 * call with a prefix taken from the label, and in every case it then dismisses the owner's dialog.
 * getText removes a fixed full-width-parenthesised marker from labels that extend the
 * current-device label.
 */
package com.belrebex.qoffice.biz.persondetail.call;

import android.app.Activity;

import com.dragon.freeza.util.ToastUtils;
import com.belrebex.framework.prefs.ClipboardHelper;
import com.belrebex.framework.service.file.DataClick;
import com.belrebex.qoffice.biz.persondetail.contract.DialogOption;
import com.belrebex.qoffice.util.StringUtils;
import com.belrebex.uban.R;

class CallOptionItem implements DialogOption {
    final CallDialogHelper owner;
    final String label;
    final Activity activity;
    final String phone;
    /**
     * Together with a non-empty businessId, this gates the DataClick event before a direct call.
     */
    final boolean fromDetail;
    final String businessId;
    final String businessName;

    CallOptionItem(CallDialogHelper owner, String label, Activity activity, String phone, boolean fromDetail, String businessId, String businessName) {
        this.owner = owner;
        this.label = label;
        this.activity = activity;
        this.phone = phone;
        this.fromDetail = fromDetail;
        this.businessId = businessId;
        this.businessName = businessName;
    }

    @Override
    public void onClick() {
        // Labels are checked with equals against resources in this order, so the first match
        // decides; cancel does nothing but still dismisses.
        if(!this.label.equals(this.activity.getString(R.string.dialog_cancle))) {
            if(this.label.equals(this.activity.getString(R.string.copy))) {
                ClipboardHelper.copy(this.phone);
                ToastUtils.show(this.activity, this.activity.getString(R.string.copy_success));
            } else if(this.label.equals(this.activity.getString(R.string.guide_msg))) {
                PersonDetailCallHelper.sendMessage(this.activity, this.phone);
            } else if(this.label.equals(this.activity.getString(R.string.current_device_to_call))) {
                // The event fires only when fromDetail is true and businessId is non-empty; the
                // call goes ahead either way.
                if(this.fromDetail && !StringUtils.isEmpty(this.businessId)) {
                    DataClick.onEvent(328);
                }

                PersonDetailCallHelper.call(this.activity, "", this.phone);
            } else if (this.label.equals(this.activity.getString(R.string.binesscall))) {
                // businessCall receives null as its second argument.
                PersonDetailCallHelper.businessCall(this.activity, null,this.phone, businessId, businessName);
            } else {
                try {
                    // Any other label is treated as carrying a prefix, which getPrefix extracts
                    // from the getText form.
                    String prefix = PersonDetailCallHelper.getPrefix(this.getText());
                    PersonDetailCallHelper.call(this.activity, prefix, this.phone);
                } catch (Exception e) {
                    // If getPrefix throws, the number is dialled with an empty prefix, so the tap
                    // still places a call.
                    PersonDetailCallHelper.call(this.activity, "", this.phone);
                }
            }
        }

        // Runs for every label, cancel included, through the owner's dialog field, which must
        // still refer to the dialog this item belongs to.
        this.owner.dialog.dismiss();
    }

    @Override
    public String getText() {
        // Only labels strictly longer than the current-device label and starting with it lose the
        // marker; the bare device label, or any label not starting with it, is returned as is. For
        // the device label plus a suffix plus the marker, the result is the device label plus the
        // suffix.
        return this.label != null && this.label.length() > this.activity.getString(R.string.current_device_to_call).length() && this.label.startsWith(this.activity.getString(R.string.current_device_to_call))?this.label.replace("（自费）", ""):this.label;
    }
}
