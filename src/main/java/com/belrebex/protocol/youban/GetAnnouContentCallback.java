/*
 * Turns a getAnnouContent reply into a code and a byte array. parseContent adds the bytes to a
 * one-slot list only when it succeeds, and an empty list is passed on as null.
 */
package com.belrebex.protocol.youban;

import com.belrebex.aace.ResponseHandler;
import com.belrebex.aace.packet.ResponsePacket;

import java.util.ArrayList;

/**
 * Reply of YoubanClient.getAnnouContent, with the text's bytes (null when the call failed).
 */
public abstract class GetAnnouContentCallback implements ResponseHandler {
    @Override
    public void __process(ResponsePacket packet) {
        ArrayList<byte[]> content = new ArrayList<byte[]>(1);
        int result = YoubanClient.parseContent(packet, content);
        process(result, content.isEmpty() ? null : content.get(0));
    }

    protected abstract void process(int returnStatus, byte[] content);
}
