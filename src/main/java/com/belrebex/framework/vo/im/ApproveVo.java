/*
 * Has two ways in, setFromDb from an ApproveInfo row or the Parcel constructor, and one way out,
 * writeToParcel. The getters expose the result read-only. The class does not implement Parcelable,
 * so other code calls its writeToParcel and Parcel constructor directly.
 */
package com.belrebex.framework.vo.im;

import android.os.Parcel;

import com.belrebex.framework.database.generator.ApproveInfo;

/**
 * An approval request: its id and kind, the applicant's description and date, the organisation,
 * and an optional action URI that opens it. Parsed from an approval message's JSON.
 */
public class ApproveVo {
    private long applyId;
    private int applyType;
    private String applyDesc;
    private long applyDate;
    private long orgId;
    private String action;

    /**
     * Empty instance for setFromDb or JSON parsing to fill.
     */
    public ApproveVo() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public ApproveVo(Parcel parcel) {
        applyId = parcel.readLong();
        applyType = parcel.readInt();
        applyDesc = parcel.readString();
        applyDate = parcel.readLong();
        orgId = parcel.readLong();
        action = parcel.readString();
    }

    /**
     * Any change of order or type here must be mirrored in the Parcel constructor, because the
     * parcel carries no field names.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(applyId);
        dest.writeInt(applyType);
        dest.writeString(applyDesc);
        dest.writeLong(applyDate);
        dest.writeLong(orgId);
        dest.writeString(action);
    }

    public void setFromDb(ApproveInfo info) {
        applyId = info.getApplyId();
        // The nullable numeric columns fall back to 0, while applyDesc and action stay null when
        // the row has none.
        applyType = info.getApplyType() == null ? 0 : info.getApplyType();
        applyDesc = info.getApplyDesc();
        applyDate = info.getApplyDate() == null ? 0 : info.getApplyDate();
        orgId = info.getOrgId() == null ? 0 : info.getOrgId();
        action = info.getAction();
    }

    public long getApplyId() {
        return applyId;
    }

    public int getApplyType() {
        return applyType;
    }

    public String getApplyDesc() {
        return applyDesc;
    }

    public long getApplyDate() {
        return applyDate;
    }

    public long getOrgId() {
        return orgId;
    }

    public String getAction() {
        return action;
    }
}
