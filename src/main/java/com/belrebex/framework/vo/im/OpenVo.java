/*
 * Holds the shared account's id, name and logo URL. writeToParcel writes the three strings in a
 * fixed order and the Parcel constructor reads them back in that same order, so the two must
 * change together.
 */
package com.belrebex.framework.vo.im;

import android.os.Parcel;

/**
 * An open (public) account shared in a chat message, as a card: its id, name and logo. Its JSON
 * form is the message's extra.
 */
public class OpenVo {
    private String openId;
    private String name;
    private String logoUrl;

    public OpenVo(Parcel in) {
        openId = in.readString();
        name = in.readString();
        logoUrl = in.readString();
    }

    public String getOpenId() {
        return openId;
    }

    public String getName() {
        return name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(openId);
        dest.writeString(name);
        dest.writeString(logoUrl);
    }
}
