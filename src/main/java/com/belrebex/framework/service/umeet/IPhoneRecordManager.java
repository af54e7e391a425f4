/*
 * Declares the call-record store: the get methods hand lists of records to their callbacks, the
 * del methods return nothing and report no result, and syncRecord brings in records from the
 * server.
 */
package com.belrebex.framework.service.umeet;

import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.vo.umeeting.PhoneRecordVo;

import java.util.List;

/**
 * Call records: the loads merge records of one party, day, type and read state into one entry and
 * answer on the main thread; the deletes remove the records here and on the server.
 */
public interface IPhoneRecordManager {

    void getAllRecord(ApiCallback<List<PhoneRecordVo>> callback);

    /** Unread missed calls, answered only when the newest record is a missed one-to-one call. */
    void getUnreceiverRecord(ApiCallback<List<PhoneRecordVo>> callback);

    /** The meetings (type 2). */
    void getMultiAllRecord(ApiCallback<List<PhoneRecordVo>> callback);

    /** Records of one tag and type, on one date unless date is empty. */
    void getRecord(String tag, String date, int type, ApiCallback<List<PhoneRecordVo>> callback);

    /**
     * Takes the same tag, date and type as getRecord but keeps only missed records;
     * getReceivedRecord does the same for received ones.
     */
    void getMissedRecord(String tag, String date, int type, ApiCallback<List<PhoneRecordVo>> callback);

    void getReceivedRecord(String tag, String date, int type, ApiCallback<List<PhoneRecordVo>> callback);

    void delRecordByTag(String tag, int type);

    /**
     * Narrows delRecordByTag to one date, and the missed flag selects which of that date's records
     * go.
     */
    void delRecordByTagAndTime(String tag, String date, int type, boolean missed);

    void delAllMulti();

    void delAll();

    /** Fetches the records newer than the last sync from the server and stores them. */
    void syncRecord();
}
