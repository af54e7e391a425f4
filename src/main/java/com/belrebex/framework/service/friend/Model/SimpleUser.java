/*
 * Passes a light user value between the friend screens and FriendManager. searchUser fills it from
 * the server's answer, and acceptFriend turns it into a stored friend. The uid is kept as text and
 * parsed to a long when sent.
 */
package com.belrebex.framework.service.friend.Model;

import java.io.Serializable;

/**
 * A person known by uid, name and phone only, such as one found by a search or one whose request
 * is accepted.
 */
public class SimpleUser implements Serializable {
    private String uid;
    private String name;
    private String mobile;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
