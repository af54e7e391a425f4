/*
 * Keeps the article list and parcels it as one JSON string. writeToParcel serialises the whole
 * object with Gson, and the Parcel constructor parses that string into a temporary instance and
 * keeps only its list.
 */
package com.belrebex.framework.vo.im;

import android.os.Parcel;

import com.google.gson.Gson;

import java.util.List;

/**
 * The articles of a multi-article message (an open account's news); its JSON form is the message's
 * extra.
 */
public class MultiImageTxtVo {
    private List<Articles> articles;

    public MultiImageTxtVo(Parcel in) {
        articles = new Gson().fromJson(in.readString(), MultiImageTxtVo.class).articles;
    }

    public List<Articles> getArticles() {
        return articles;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }
}
