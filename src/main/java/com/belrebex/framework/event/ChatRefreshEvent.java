/*
 * Has no constructor, so fields keep their defaults (null, 0, false) until a sender sets them.
 */
package com.belrebex.framework.event;

import com.belrebex.framework.vo.im.MessageVo;

/**
 * A non-empty cancelCid says that conversation is now open; otherwise message is a new message
 * of a chat of chatType, with newCount unread.
 */
public class ChatRefreshEvent {
    public String cancelCid;
    public MessageVo message;
    public int chatType;
    public String chatName;
    public boolean secure;
    public boolean atMe;
    public int newCount;
    public boolean fromNotification;
}
