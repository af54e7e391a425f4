/*
 * Acts on a tap in a call options list that also offers a business call carrying the contact's
 * email and mobile, then dismisses the helper's dialog. The rows are a direct call, a business
 * call, one call per dial prefix in the helper's item list, and a copy row that copies the number
 * and shows a toast. The virtual layout adds a dial row at position 2 and may record a click event
 * for the direct call.
 */
package com.belrebex.qoffice.biz.persondetail.call;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.dragon.freeza.util.ToastUtils;
import com.belrebex.framework.prefs.ClipboardHelper;
import com.belrebex.framework.service.file.DataClick;
import com.belrebex.uban.R;

class CallOptionWithNumbersListener implements AdapterView.OnItemClickListener {
    final CallDialogHelper helper;
    final boolean isVirtual;
    final Activity activity;
    final String phone;
    final boolean trackEvent;
    /**
     * Passed only to the business call, together with the mobile.
     */
    final String email;
    final String mobile;

    CallOptionWithNumbersListener(CallDialogHelper helper, boolean isVirtual, Activity activity, String phone,
                                  String mobile, String email, boolean trackEvent) {
        this.helper = helper;
        this.isVirtual = isVirtual;
        this.activity = activity;
        this.phone = phone;
        this.mobile = mobile;
        this.email = email;
        this.trackEvent = trackEvent;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!isVirtual) {
            // Both layouts start with the same two rows: direct call with an empty prefix, then a
            // business call with a null second argument.
            switch (position) {
                case 0:
                    PersonDetailCallHelper.call(activity, "", phone);
                    break;
                case 1:
                    PersonDetailCallHelper.businessCall(activity, null,
                                       phone, email, mobile);
                    break;
            }

            // Positions after the first two entries map to the dial prefixes in helper.items
            int i = 2;
            // Prefixes begin at position 2, so position p uses items.get(p - 2). For example, with
            // two prefixes, position 3 calls with items.get(1). Positions 0 and 1 never enter the
            // loop.
            while (position > 1 && i <= helper.items.size() + 1) {
                if (i == position) {
                    PersonDetailCallHelper.call(activity, helper.items.get(i - 2),
                                       phone);
                    break;
                }
                i++;
            }
            // The copy row is the one after the last prefix. With two prefixes, position 4 gives 4
            // - 2 - 2 = 0; every other position matches no case.
            switch (position - helper.items.size() - 2) {
                case 0:
                    ClipboardHelper.copy(phone);
                    ToastUtils.show(
                            activity,
                            activity.getString(R.string.copy_success));
                    break;
            }

        } else {
            // Three fixed rows: direct call, business call, then dial. Only the direct call can
            // record the click event, and only when trackEvent is set.
            switch (position) {
                case 0:
                    if (trackEvent) {
                        DataClick.onEvent(328);
                    }
                    PersonDetailCallHelper.call(activity, "", phone);
                    break;
                case 1:
                    PersonDetailCallHelper.businessCall(activity, null,
                                       phone, email, mobile);
                    break;
                case 2:
                    PersonDetailCallHelper.dial(activity, phone);
                    break;
            }

            // Prefix rows start at position 3 and are handled by one block per exact prefix count
            // from zero to three. With more than three prefixes, only the fixed rows act.
            if (helper.items.size() == 0) {
                switch (position) {
                    case 3:
                        ClipboardHelper.copy(phone);
                        ToastUtils.show(
                                activity,
                                activity.getString(R.string.copy_success));
                        break;
                }
            }
            // With one prefix, position 3 calls with items.get(0) and position 4 copies.
            if (helper.items.size() == 1) {
                switch (position) {
                    case 3:
                        PersonDetailCallHelper.call(activity,
                                           helper.items.get(0), phone);
                        break;
                    case 4:
                        ClipboardHelper.copy(phone);
                        ToastUtils.show(
                                activity,
                                activity.getString(R.string.copy_success));
                        break;
                }
            }
            if (helper.items.size() == 2) {
                switch (position) {
                    case 3:
                        PersonDetailCallHelper.call(activity,
                                           helper.items.get(0), phone);
                        break;
                    case 4:
                        PersonDetailCallHelper.call(activity,
                                           helper.items.get(1), phone);
                        break;
                    case 5:
                        ClipboardHelper.copy(phone);
                        ToastUtils.show(
                                activity,
                                activity.getString(R.string.copy_success));
                        break;
                }
            }
            // With three prefixes, positions 3 to 5 call with items 0 to 2 and position 6 copies.
            if (helper.items.size() == 3) {
                switch (position) {
                    case 3:
                        PersonDetailCallHelper.call(activity,
                                           helper.items.get(0), phone);
                        break;
                    case 4:
                        PersonDetailCallHelper.call(activity,
                                           helper.items.get(1), phone);
                        break;
                    case 5:
                        PersonDetailCallHelper.call(activity,
                                           helper.items.get(2), phone);
                        break;
                    case 6:
                        ClipboardHelper.copy(phone);
                        ToastUtils.show(
                                activity,
                                activity.getString(R.string.copy_success));
                        break;
                }
            }
            helper.dialog.dismiss();
        }
        // Closes the dialog after any tap in the non-virtual layout as well, whether or not a row
        // matched.
        helper.dialog.dismiss();
    }
}
