/*
 * Holds only action. The Parcel constructor and writeToParcel move that one string, and there is
 * no no-argument constructor here.
 */
package com.belrebex.framework.vo.im;

import android.os.Parcel;

/**
 * A work log shared in a chat message; action is the link that opens it. Its JSON form is the
 * message's extra.
 */
public class LogVo {
    private String action;

    public LogVo(Parcel in) {
        action = in.readString();
    }

    public String getAction() {
        return action;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(action);
    }
}
