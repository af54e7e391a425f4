/*
 * Carries the card both as JSON and across a Parcel. writeToParcel and the Parcel constructor move
 * the eight fields in one fixed order: seven strings, then the isShare int. The class does not
 * implement Parcelable, so callers invoke both directly. action and isShare have no setters and
 * change only through the Parcel constructor or parsing.
 */
package com.belrebex.framework.vo.im;

import android.os.Parcel;

/**
 * A link card of a chat message (a shared page or an assistant notice): title and text, the
 * picture, the page (url) or the in-app action it opens, and the app it came from. A non-zero
 * isShare marks a card still being shared. Its JSON form is the message's extra.
 */
public class AssistantVo {
    private String title;
    private String content;
    private String image;
    private String url;
    private String action;
    private String from;
    private String fromIcon;
    /**
     * Read as zero versus non-zero, and kept as the exact int that was written.
     */
    private int isShare;

    /**
     * Empty card for the setters or JSON parsing to fill; isShare starts at 0.
     */
    public AssistantVo() {
    }

    public AssistantVo(Parcel in) {
        title = in.readString();
        content = in.readString();
        image = in.readString();
        url = in.readString();
        action = in.readString();
        from = in.readString();
        fromIcon = in.readString();
        // isShare comes last, as an int after the seven strings, matching writeToParcel.
        isShare = in.readInt();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAction() {
        return action;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setFromIcon(String fromIcon) {
        this.fromIcon = fromIcon;
    }

    public int getIsShare() {
        return isShare;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(image);
        dest.writeString(url);
        dest.writeString(action);
        dest.writeString(from);
        dest.writeString(fromIcon);
        dest.writeInt(isShare);
    }
}
