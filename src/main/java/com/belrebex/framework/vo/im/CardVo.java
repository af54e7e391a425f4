/*
 * Parcelable pair of cardId and orgName. writeToParcel writes them in that order and the Parcel
 * constructor reads them back the same way, while CREATOR lets Android rebuild single cards and
 * arrays.
 */
package com.belrebex.framework.vo.im;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The business card a chat message shares: its id and the card holder's organisation. Its JSON
 * form is the message's extra; the message's content is the holder's name.
 */
public class CardVo implements Parcelable {
    private String cardId;
    private String orgName;

    /**
     * Empty card for the setters to fill; orgName has a setter but no getter here.
     */
    public CardVo() {
    }

    public CardVo(Parcel in) {
        cardId = in.readString();
        orgName = in.readString();
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // cardId first, then orgName, matching the Parcel constructor.
        dest.writeString(cardId);
        dest.writeString(orgName);
    }

    public static final Creator<CardVo> CREATOR = new Creator<CardVo>() {
        public CardVo createFromParcel(Parcel source) {
            return new CardVo(source);
        }

        public CardVo[] newArray(int size) {
            return new CardVo[size];
        }
    };
}
