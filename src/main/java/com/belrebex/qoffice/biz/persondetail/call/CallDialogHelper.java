/*
 * Builds and shows a list dialog of calling options for a phone number. Each entry point records a
 * "call_click" analytics event, loads a label array chosen by its flags, passes it through
 * CommonUtils.appendIpPrefixes with the current-device label, and hands the result to
 * showOptionsDialog, which wraps each label in a CallOptionItem. The dialog field holds the last
 * dialog built, and CallOptionItem dismisses it after any choice, so one helper serves one dialog
 * at a time.
 */
package com.belrebex.qoffice.biz.persondetail.call;

import android.app.Activity;

import com.belrebex.qoffice.biz.persondetail.contract.DialogOption;
import com.belrebex.qoffice.util.CommonUtils;
import com.belrebex.qoffice.widget.dialog.ListDialog;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CallDialogHelper {
    /**
     * Replaced on every showOptionsDialog call; CallOptionItem.onClick dismisses whatever it
     * holds.
     */
    ListDialog dialog;
    /**
     * A fresh list is created on each entry point and passed to appendIpPrefixes; nothing in this
     * class reads it afterwards.
     */
    ArrayList<String> items;

    public static CallDialogHelper newInstance() {
        return new CallDialogHelper();
    }

    public void showCallOptions(Activity activity, String phone, boolean isVirtual, boolean isFromDetail, String businessName, String businessId) {
        MobclickAgent.onEvent(activity, "call_click");
        items = new ArrayList();
        String device = activity.getResources().getString(R.string.current_device_to_call);
        String[] optionItems;
        if (isVirtual) {
            // Virtual numbers use the virtual arrays, and the nomsn variant is chosen when
            // isFromDetail is false.
            int array = !isFromDetail ? R.array.detail_dialog_array_virtual_nomsn : R.array.detail_dialog_array_virtual;
            optionItems = activity.getResources().getStringArray(array);
            // The last appendIpPrefixes argument depends on isFromDetail: 2 or 1 here, 3 or 2 in
            // the non-virtual branch.
            optionItems = CommonUtils.appendIpPrefixes(optionItems, device, items, isFromDetail ? 2 : 1);
        } else {
            int array = !isFromDetail ? R.array.detail_dialog_array_nomsn : R.array.detail_dialog_array;
            optionItems = activity.getResources().getStringArray(array);
            optionItems = CommonUtils.appendIpPrefixes(optionItems, device, items, isFromDetail ? 3 : 2);
        }

        showOptionsDialog(activity, optionItems, phone, businessId, isVirtual, businessName, device);
    }

    /**
     * Behaves like showCallOptions with isVirtual forced to true.
     */
    public void showVirtualCallOptions(Activity activity, String phone, boolean isFromDetail, String businessName, String businessId) {
        MobclickAgent.onEvent(activity, "call_click");
        showCallOptions(activity, phone, true, isFromDetail, businessName, businessId);
    }

    /**
     * Labels become options in array order, each CallOptionItem sharing the same phone, flag and
     * business fields; the boolean given here reaches CallOptionItem as fromDetail.
     */
    public void showOptionsDialog(Activity activity, String[] items, String phone, String businessId, boolean isFromDetail, String businessName, String device) {
        List<DialogOption> list = new ArrayList();
        String[] labels = items;
        int count = items.length;

        for(int i = 0; i < count; ++i) {
            String label = labels[i];
            list.add(new CallOptionItem(this, label, activity, phone, isFromDetail, businessId, businessName));
        }

        // A new ListDialog is built on every call and stored before it is shown, so the options
        // dismiss this dialog.
        dialog = new ListDialog(activity, list, true);
        if(!dialog.isShowing()) {
            dialog.show();
        }

    }

    /**
     * Uses the phone-icon label array with 2 as the last appendIpPrefixes argument, and always
     * passes false as the flag to showOptionsDialog.
     */
    public void showPhoneOptions(Activity activity, String phone, String businessName, String businessId) {
        MobclickAgent.onEvent(activity, "call_click");
        items = new ArrayList();
        String device = activity.getResources().getString(R.string.current_device_to_call);
        String[] optionItems;
        optionItems = activity.getResources().getStringArray(R.array.detail_dialog_phone_icon);
        optionItems = CommonUtils.appendIpPrefixes(optionItems, activity.getResources().getString(R.string.current_device_to_call), items, 2);
        showOptionsDialog(activity, optionItems, phone, businessId, false, businessName, device);
    }
}
