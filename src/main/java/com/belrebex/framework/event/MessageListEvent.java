/*
 * Has no constructor of its own: the sender sets cid and whichever list, counts and flags apply.
 * Ints left unset stay 0 and flags stay false.
 */
package com.belrebex.framework.event;

import com.belrebex.framework.vo.im.MessageVo;

import java.util.List;

/**
 * The messages of conversation cid changed.
 */
public class MessageListEvent {
    public String cid;
    public List<MessageVo> messages;
    public int unreadCount;
    public boolean scrollToBottom;
    public boolean delayRefresh;
    public boolean refreshOnly;
    public int errorCode;
    /** With delayRefresh, the list scrolls to the item after this one. */
    public int position;
}
