/*
 * Orders PhoneRecordVo items by the decimal text of their time fields in reverse. This matches
 * descending numeric order when both times have the same number of digits.
 */
package com.belrebex.qoffice.biz.umeet;

import com.belrebex.framework.vo.umeeting.PhoneRecordVo;

import java.util.Comparator;

class RecordTimeComparator implements Comparator {

    RecordTimeComparator(RecordDetailActivity activity) {
        this.activity = activity;
    }

    final RecordDetailActivity activity;


    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByTime((PhoneRecordVo) lhs, (PhoneRecordVo) rhs);
    }

    public int compareByTime(PhoneRecordVo pv1, PhoneRecordVo pv2) {
        return String.valueOf(pv2.time).compareTo(String.valueOf(pv1.time));
    }
}
