/*
 * Describes one phone meeting member: identity, role, the isForbidden flag, its source and its
 * call state. It is Serializable, and PhoneRecordVo stores lists of these members as Gson JSON. A
 * member built from a UserVo takes its source from the user, so uid 0 means phone only and a card
 * search hit becomes a business card member. equals and hashCode use only the phone, so two
 * entries with the same number count as one member.
 */
package com.belrebex.framework.vo.umeeting;

import android.text.TextUtils;

import com.belrebex.framework.vo.contacts.UserVo;

import java.io.Serializable;

/**
 * One member of a phone meeting. state: 0/1 hung up, 2 talking, 3 ringing; role: 0 member,
 * 1 the caller, 2 host; fromType: 1 colleague, 2 business card (bussinessCardIV is its picture),
 * 3 phone only. Members are the same when their phones are.
 */
public class PhoneMemberVo implements Serializable {

    private String userId;
    private String name;
    private String phone;
    private int role;
    private boolean isForbidden;
    private int fromType;
    private String bussinessCardIV;
    private int state;

    public PhoneMemberVo(String phone) {
        this.phone = phone;
    }

    /**
     * As PhoneMemberUtils.toPhoneMembers converts one user.
     */
    public PhoneMemberVo(UserVo user) {
        // Starts with role 0, not forbidden and state 3. fromType is 3 for uid 0 and 1 for any
        // other uid; for example, uid 42 gives userId "42" and fromType 1.
        this(String.valueOf(user.uid), user.name, user.mobile, 0, false, user.uid == 0 ? 3 : 1, 3);
        // A card search result overrides the colleague values: userId becomes "0", fromType
        // becomes 2, and the user's remark becomes the card picture.
        if (user.getSearchType() == UserVo.SearchType.CARD) {
            userId = "0";
            fromType = 2;
            bussinessCardIV = user.remark;
        }
    }

    public PhoneMemberVo(String userId, String name, String phone, int role, boolean isForbidden, int fromType, int state) {
        this(userId, name, phone, role, isForbidden, fromType, null, state);
    }

    public PhoneMemberVo(String userId, String name, String phone, int role, boolean isForbidden, int fromType,
                         String bussinessCardIV, int state) {
        this.userId = userId;
        this.name = name;
        this.phone = phone;
        this.role = role;
        this.isForbidden = isForbidden;
        this.fromType = fromType;
        this.bussinessCardIV = bussinessCardIV;
        this.state = state;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * The name, or the phone when there is none.
     */
    public String getDisplayName() {
        return TextUtils.isEmpty(name) ? phone : name;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public boolean isForbidden() {
        return isForbidden;
    }

    public void setisForbidden(boolean isForbidden) {
        this.isForbidden = isForbidden;
    }

    public int getFromType() {
        return fromType;
    }

    public String getBussinessCardIV() {
        return bussinessCardIV;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public boolean equals(Object o) {
        // Compares phones only, so members with the same number but different names or ids are
        // equal, and two null phones are equal too.
        return o instanceof PhoneMemberVo && TextUtils.equals(phone, ((PhoneMemberVo) o).phone);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: every null phone hashes to 0.
        return phone == null ? 0 : phone.hashCode();
    }
}
