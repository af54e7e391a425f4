/*
 * Declares the phone-meeting calls: creating and closing a meeting, adding, removing, muting and
 * unmuting members by phone number, placing and cancelling a business call, reading the status and
 * setting a member's role. Every async method answers through an ApiCallback, while closeMeet and
 * getAttenderList work on the meeting the manager currently holds.
 */
package com.belrebex.framework.service.umeet;

import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.vo.umeeting.PhoneMemberVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Phone meetings and business calls. Results reach the callbacks on the main thread; a null
 * callback is allowed.
 */
public interface IPhoneCallManager {

    /** Creates a meeting with these members; the callback gets the meeting id. */
    void asyCreateUmeet(List<PhoneMemberVo> attenderList, ApiCallback<String> callback);

    void asyCloseUmeet(long orgId, String meetId, ApiCallback<Void> callback);

    /**
     * Takes an ArrayList of members, while asyCreateUmeet accepts any List.
     */
    void asyUmeetAddPsn(long orgId, String meetId, ArrayList<PhoneMemberVo> phones, ApiCallback<Void> callback);

    /**
     * Removes a single member by phone number; there is no form that removes several at once.
     */
    void asyUmeetDecrPsn(long orgId, String meetId, String phone, ApiCallback<Void> callback);

    /** The callback gets the phones muted. */
    void asyUmeetPsnMute(long orgId, String meetId, ArrayList<String> phones, ApiCallback<ArrayList<String>> callback);

    void asyUmeetPsnUnMute(long orgId, String meetId, ArrayList<String> phones, ApiCallback<ArrayList<String>> callback);

    /** Forgets the current meeting. */
    void closeMeet();

    /** The members of the current meeting. */
    List<PhoneMemberVo> getAttenderList();

    /** Calls phone from the user's own phone; the callback gets the call id. */
    void asyBusinessCall(long orgId, String meetId, String ownName, String phone, ApiCallback<String> callback);

    /**
     * The callback is a raw ApiCallback, so it carries no typed result.
     */
    void asyCancelBussinessCall(long orgId, String meetId, ApiCallback callback);

    /** The callback gets the status; 0 means the meeting has ended. */
    void asyGetMeeetingStatus(String meetId, ApiCallback<Integer> callback);

    void asySetUserRole(long orgId, String meetId, String phone, int role, ApiCallback<Void> callback);
}
