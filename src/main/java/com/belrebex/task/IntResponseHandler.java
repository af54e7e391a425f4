/*
 * __process decodes the response packet with ValueReader.parseIntResponse and hands the int to the
 * subclass's process method.
 */
package com.belrebex.task;

import com.belrebex.aace.ResponseHandler;
import com.belrebex.aace.packet.ResponsePacket;

public abstract class IntResponseHandler implements ResponseHandler {
    protected abstract void process(int i);

    @Override
    public void __process(ResponsePacket message) {
        process(ValueReader.parseIntResponse(message));
    }
}
