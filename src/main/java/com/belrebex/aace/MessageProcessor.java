/*
 * AaceManager runs __process on a worker thread for each PUSH frame whose service and method
 * match, with a ResponsePacket built from the frame's code and body.
 */
package com.belrebex.aace;

import com.belrebex.aace.packet.Packet;

/**
 * Receives a message the server pushes for one service and method (AaceManager.addProcessor). The
 * packet's body has the form of a reply body.
 */
public interface MessageProcessor {
    void __process(Packet packet);
}
