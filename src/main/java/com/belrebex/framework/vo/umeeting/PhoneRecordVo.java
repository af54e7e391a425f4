/*
 * Builds one call record either from a database row or from a record received over the call
 * protocol, and turns it back into a row with getFromDb. The row holds its members as a Gson JSON
 * array of PhoneMemberVo, which the first constructor parses; the protocol record lists
 * CallUserInfo objects, and each one becomes a member. A row keeps missed as stored, while for a
 * protocol record it is worked out from the current user id and the duration.
 */
package com.belrebex.framework.vo.umeeting;

import com.belrebex.framework.database.generator.PhoneRecord;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.protocol.callrecord.CallRecord;
import com.belrebex.sdk.call.CallUserInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One call record. type 2 is a meeting, 3 a one-to-one call; MD5Tag names the set of phones called
 * and date the day, so records of one party on one day share both. time is the start in
 * milliseconds and duration the user's talk time in seconds; a call the user did not place and
 * did not talk in is missed. count is how many records the list shows as this one. Records sort
 * newest first.
 */
public class PhoneRecordVo implements Serializable, Comparable<PhoneRecordVo> {

    /**
     * One shared Gson instance reads and writes the member JSON for every record.
     */
    private static final Gson GSON = new Gson();

    public long seqId;
    public String meetId;
    public String createId;
    public String MD5Tag;
    public String date;
    public int type;
    public long time;
    public int duration;
    public boolean missed;
    public boolean isRead;
    public String department;
    public int count;
    /**
     * Never null: the row constructor keeps this empty list when the JSON is absent or parses to
     * null.
     */
    public ArrayList<PhoneMemberVo> umeetMembers = new ArrayList<PhoneMemberVo>();

    public PhoneRecordVo(PhoneRecord record) {
        seqId = record.getSeqId();
        meetId = record.getMeetId();
        createId = record.getCreateId();
        MD5Tag = record.getMd5Tag();
        date = record.getDate();
        // Null columns fall back to 0 or false, so a row with gaps still builds a record.
        type = record.getType() == null ? 0 : record.getType();
        time = record.getCreateTime() == null ? 0 : record.getCreateTime();
        duration = record.getDuration() == null ? 0 : record.getDuration();
        missed = Boolean.TRUE.equals(record.getMissed());
        isRead = Boolean.TRUE.equals(record.getIsRead());
        department = record.getDepartment();
        if (record.getMembers() != null) {
            ArrayList<PhoneMemberVo> members = GSON.fromJson(record.getMembers(),
                    new TypeToken<ArrayList<PhoneMemberVo>>() {
                    }.getType());
            if (members != null) {
                umeetMembers = members;
            }
        }
    }

    public PhoneRecordVo(CallRecord record) {
        seqId = record.getSeqId();
        meetId = record.getMeetId();
        createId = record.getCreateId();
        MD5Tag = record.getMd5Tag();
        date = record.getDate();
        type = record.getType();
        time = record.getCreateTime();
        duration = record.getDuration();
        // Missed only when another user created the call and the talk time is 0 or less. For
        // example, a createId of someone else with duration 0 gives true, while a call the user
        // created is never missed.
        missed = !AccountManager.getInstance().getUserId().equals(createId) && duration <= 0;
        isRead = record.isRead();
        if (record.getMembers() != null) {
            for (CallUserInfo user : record.getMembers()) {
                // A null or "0" user id marks the member as phone only (fromType 3), and any other
                // id as a colleague (1).
                umeetMembers.add(new PhoneMemberVo(user.getUserId(), user.getName(), user.getPhone(), 0, false,
                        user.getUserId() == null || "0".equals(user.getUserId()) ? 3 : 1, 3));
            }
        }
    }

    public PhoneRecord getFromDb() {
        return new PhoneRecord(seqId, createId, MD5Tag, date, type, missed, isRead, department,
                GSON.toJson(umeetMembers), time, meetId, duration);
    }

    public boolean isSingleMeeting() {
        return type == 3;
    }

    public boolean isUnread() {
        // Only a missed call can be unread, so an answered call never counts as unread.
        return missed && !isRead;
    }

    public boolean isSingleMissed() {
        return isSingleMeeting() && isUnread();
    }

    /**
     * The other party of a one-to-one call: the first member whose phone is not the user's.
     */
    public PhoneMemberVo getP2pMember() {
        String myPhone = AccountManager.getInstance().getPhone();
        for (PhoneMemberVo member : umeetMembers) {
            // Skips members with a null phone. It returns null when every phone is null or is the
            // user's own.
            if (member.getPhone() != null && !member.getPhone().equals(myPhone)) {
                return member;
            }
        }
        return null;
    }

    @Override
    public int compareTo(PhoneRecordVo another) {
        // Reverses the natural order, so sorting puts larger times first; with times 200 and 100,
        // the 200 record compares as -1.
        return time == another.time ? 0 : time > another.time ? -1 : 1;
    }
}
