/*
 * Pairs an account with what happened to it, coded by the TYPE_ constants. The constructor accepts
 * any int, so the sender has to pass one of those three.
 */
package com.belrebex.framework.event;

import com.belrebex.framework.vo.openaccount.OpenAccountVo;

/**
 * A public account was followed, unfollowed or updated.
 */
public class OpenAccountEvent {
    public static final int TYPE_ADD = 1;
    public static final int TYPE_DELETE = 2;
    public static final int TYPE_UPDATE = 3;

    public int type;
    public OpenAccountVo account;

    public OpenAccountEvent(int type, OpenAccountVo account) {
        this.type = type;
        this.account = account;
    }
}
