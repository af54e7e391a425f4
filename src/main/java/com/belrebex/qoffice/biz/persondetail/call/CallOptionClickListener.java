/*
 * Handles a tap in a call options list for one phone number, then dismisses the helper's dialog.
 * Each row position maps to an action: a direct call, one call per dial prefix in the helper's
 * item list, and a copy row that puts the number on the clipboard and shows a toast. The virtual
 * layout adds a dial row after the direct call, and its direct call may also record a click event.
 */
package com.belrebex.qoffice.biz.persondetail.call;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.dragon.freeza.util.ToastUtils;
import com.belrebex.framework.prefs.ClipboardHelper;
import com.belrebex.framework.service.file.DataClick;
import com.belrebex.uban.R;

class CallOptionClickListener implements AdapterView.OnItemClickListener {
    final CallDialogHelper helper;
    /**
     * Selects the row layout. False means call, prefixes, copy; true puts a dial row at position 1
     * and moves the prefixes to start at 2.
     */
    final boolean isVirtual;
    final Activity activity;
    final String phone;
    /**
     * Read only in the virtual layout, where it decides whether the direct call row records a
     * click event.
     */
    final boolean trackEvent;

    CallOptionClickListener(CallDialogHelper helper, boolean isVirtual, Activity activity, String phone, boolean trackEvent) {
        this.helper = helper;
        this.isVirtual = isVirtual;
        this.activity = activity;
        this.phone = phone;
        this.trackEvent = trackEvent;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!isVirtual) {

            // Row 0 calls the number with an empty prefix.
            if (position == 0) {
                PersonDetailCallHelper.call(activity, "", phone);
            }
            // Positions after the direct call entry map to the dial prefixes in helper.items
            int i = 1;
            // Walks i through 1 to the prefix count until it equals the position. With two
            // prefixes, position 2 calls with items.get(1). Position 0 skips the loop, and
            // positions past the prefixes fall through.
            while (position > 0 && i <= helper.items.size()) {
                if (i == position) {
                    PersonDetailCallHelper.call(activity, helper.items.get(i - 1),
                                       phone);
                    break;
                }
                i++;
            }
            // The copy row comes right after the prefixes. With two prefixes, position 3 gives 3 -
            // 2 - 1 = 0 and copies; every other position matches no case.
            switch (position - helper.items.size() - 1) {
                case 0:
                    ClipboardHelper.copy(phone);
                    ToastUtils.show(
                            activity,
                            activity.getString(R.string.copy_success));
                    break;
            }

        } else {
            // Rows 0 and 1 are fixed in this layout, and only row 0 can record the click event.
            switch (position) {
                case 0:
                    if (trackEvent) {
                        DataClick.onEvent(328);
                    }
                    PersonDetailCallHelper.call(activity, "", phone);
                    break;
                case 1:
                    PersonDetailCallHelper.dial(activity, phone);
                    break;
            }
            // The prefix and copy rows start at position 2 and are matched by separate blocks for
            // exactly zero, one, two or three prefixes. With more than three prefixes, only rows 0
            // and 1 do anything.
            if (helper.items.size() == 0) {
                switch (position) {
                    case 2:
                        ClipboardHelper.copy(phone);
                        ToastUtils.show(
                                activity,
                                activity.getString(R.string.copy_success));
                        break;
                }
            }
            // With one prefix, position 2 calls with items.get(0) and position 3 copies the
            // number.
            if (helper.items.size() == 1) {
                switch (position) {
                    case 2:
                        PersonDetailCallHelper.call(activity,
                                           helper.items.get(0), phone);
                        break;
                    case 3:
                        ClipboardHelper.copy(phone);
                        ToastUtils.show(
                                activity,
                                activity.getString(R.string.copy_success));
                        break;
                }
            }
            if (helper.items.size() == 2) {
                switch (position) {
                    case 2:
                        PersonDetailCallHelper.call(activity,
                                           helper.items.get(0), phone);
                        break;
                    case 3:
                        PersonDetailCallHelper.call(activity,
                                           helper.items.get(1), phone);
                        break;
                    case 4:
                        ClipboardHelper.copy(phone);
                        ToastUtils.show(
                                activity,
                                activity.getString(R.string.copy_success));
                        break;
                }
            }
            // With three prefixes, positions 2 to 4 call with items 0 to 2 and position 5 copies.
            if (helper.items.size() == 3) {
                switch (position) {
                    case 2:
                        PersonDetailCallHelper.call(activity,
                                           helper.items.get(0), phone);
                        break;
                    case 3:
                        PersonDetailCallHelper.call(activity,
                                           helper.items.get(1), phone);
                        break;
                    case 4:
                        PersonDetailCallHelper.call(activity,
                                           helper.items.get(2), phone);
                        break;
                    case 5:
                        ClipboardHelper.copy(phone);
                        ToastUtils.show(
                                activity,
                                activity.getString(R.string.copy_success));
                        break;
                }
            }
        }
        // Runs after both layouts, so the dialog closes even when the position matched no action.
        helper.dialog.dismiss();
    }
}
