/*
 * Deletes one stored phone record after the user confirms the dialog opened by
 * RecordItemLongClickListener. It reads the record at the captured position from the fragment's
 * list, then asks the phone record manager to delete by MD5Tag, date, type and unread flag.
 */
package com.belrebex.qoffice.biz.umeet;

import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.vo.umeeting.PhoneRecordVo;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;

class FragmentDeleteRecordListener implements ConfirmDialog.ConfirmListener {
    final RecordItemLongClickListener listener;
    final int position;

    FragmentDeleteRecordListener(final RecordItemLongClickListener listener, final int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        // The position was fixed at long-press time, so the fragment's list must not change before
        // confirmation. Only the stored copy is deleted here, and the fragment's records list is
        // left as it is.
        final PhoneRecordVo phoneRecordVo = (PhoneRecordVo) this.listener.fragment.records.get(this.position);
        ServiceManager.getInstance().getPhoneRecordManager().delRecordByTagAndTime(phoneRecordVo.MD5Tag, phoneRecordVo.date, phoneRecordVo.type, phoneRecordVo.isUnread());
    }
}
