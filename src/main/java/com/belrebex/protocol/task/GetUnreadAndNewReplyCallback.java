/*
 * Collects two counts and two id lists from one reply. The counts come through mutable holders and
 * the lists through fresh lists, all filled by parseUnreadAndNewReply.
 */
package com.belrebex.protocol.task;

import com.belrebex.aace.MutableInteger;
import com.belrebex.aace.ResponseHandler;
import com.belrebex.aace.packet.ResponsePacket;

import java.util.ArrayList;

/**
 * Reply of TaskClient.getUnreadAndNewReply: the counts and the ids of the unread notes and of the
 * notes with new replies.
 */
public abstract class GetUnreadAndNewReplyCallback implements ResponseHandler {
    @Override
    public void __process(ResponsePacket packet) {
        MutableInteger unreadCount = new MutableInteger();
        MutableInteger newReplyCount = new MutableInteger();
        ArrayList<Long> unreadList = new ArrayList<Long>();
        ArrayList<Long> newReplyList = new ArrayList<Long>();
        // The counts are read from the holders only after parsing, so process sees the parsed
        // values. They are passed separately from the lists, so nothing here requires a count to
        // equal its list's size.
        int result = TaskClient.parseUnreadAndNewReply(packet, unreadCount, newReplyCount, unreadList, newReplyList);
        process(result, unreadCount.get(), newReplyCount.get(), unreadList, newReplyList);
    }

    protected abstract void process(int returnStatus, int unreadCount, int newReplyCount, ArrayList<Long> unreadList,
            ArrayList<Long> newReplyList);
}
