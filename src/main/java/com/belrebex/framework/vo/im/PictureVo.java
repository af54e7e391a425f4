/*
 * Describes one picture by local path, remote url, pixel width and height and a GIF flag, and
 * passes it between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * must keep the same field order: path, url, width, height, then the GIF flag as an int. A picture
 * from the no-argument constructor that is never given a size parcels 0 for both dimensions.
 */
package com.belrebex.framework.vo.im;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture of a chat message or a gallery: the local file (path), where it is online (url), its
 * size in pixels and whether it is a GIF. Its JSON form is an image message's extra.
 */
public class PictureVo implements Parcelable {
    private String path;
    private String url;
    private int width;
    private int height;
    /**
     * Public, so callers can set it directly; it has a getter but no setter.
     */
    public boolean isGif;

    public PictureVo() {
    }

    public PictureVo(Parcel in) {
        path = in.readString();
        url = in.readString();
        width = in.readInt();
        height = in.readInt();
        // The flag travels as an int, and only 1 reads back as true, so any other value gives
        // false.
        isGif = in.readInt() == 1;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isGif() {
        return isGif;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(url);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(isGif ? 1 : 0);
    }

    /**
     * Lets Android rebuild a PictureVo, or an array of them, from a Parcel through the Parcel
     * constructor.
     */
    public static final Creator<PictureVo> CREATOR = new Creator<PictureVo>() {
        public PictureVo createFromParcel(Parcel source) {
            return new PictureVo(source);
        }

        public PictureVo[] newArray(int size) {
            return new PictureVo[size];
        }
    };
}
