/*
 * Subscribes a subclass to three pushes of the "Umeet" service. The constructor registers one
 * MessageProcessor per push method with AaceManager. Each processor decodes its packet through an
 * RpcBody and calls the matching abstract hook.
 */
package com.belrebex.protocol.umeet;

import com.belrebex.aace.AaceManager;
import com.belrebex.aace.MessageProcessor;
import com.belrebex.aace.packet.Packet;
import com.belrebex.protocol.RpcBody;

import java.util.ArrayList;

/**
 * Receives the "Umeet" service's pushes once constructed: notifyMessage (a text), notifyAttendees
 * (the attendee list, the meeting status and the meeting id) and notifyRecord (a meeting's record
 * changed: the meeting id and the record's file id).
 */
public abstract class UmeetPushHandler {

    public UmeetPushHandler() {
        AaceManager.getInstance().addProcessor("Umeet", "notifyMessage", new MessageProcessor() {
            @Override
            public void __process(Packet packet) {
                onMessage(new RpcBody(packet).string());
            }
        });
        AaceManager.getInstance().addProcessor("Umeet", "notifyAttendees", new MessageProcessor() {
            @Override
            public void __process(Packet packet) {
                RpcBody body = new RpcBody(packet);
                // The three values come from one RpcBody in the order attendees, status, meeting
                // id; the number is cast to int for the status hook.
                ArrayList<HostAttendee> attendees = body.structs(HostAttendee.class);
                int status = (int) body.number();
                String meetingId = body.string();
                // The hook runs only when body.code is 0 after all three reads; otherwise the push
                // is dropped and no callback is made.
                if (body.code == 0) {
                    onAttendeesChanged(attendees, status, meetingId);
                }
            }
        });
        AaceManager.getInstance().addProcessor("Umeet", "notifyRecord", new MessageProcessor() {
            @Override
            public void __process(Packet packet) {
                RpcBody body = new RpcBody(packet);
                String meetingId = body.string();
                long fileId = body.number();
                // The meeting id and file id are read in that order and passed on whatever
                // body.code holds.
                onRecordChanged(meetingId, fileId);
            }
        });
    }

    protected abstract void onMessage(String content);

    protected abstract void onAttendeesChanged(ArrayList<HostAttendee> attendees, int meetingStatus, String meetingId);

    protected abstract void onRecordChanged(String meetingId, long fileId);
}
