/*
 * SavePhoneRecordsTask posts it with the first record it saved.
 */
package com.belrebex.framework.event;

import com.belrebex.framework.vo.umeeting.PhoneRecordVo;

/**
 * Call records changed; record is the changed record, or null when the whole list changed.
 */
public class CallRecordEvent {
    public PhoneRecordVo record;

    public CallRecordEvent(PhoneRecordVo record) {
        this.record = record;
    }
}
