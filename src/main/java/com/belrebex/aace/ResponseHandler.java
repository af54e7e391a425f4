/*
 * Each default method casts its argument to the next type and calls that form. A handler that
 * overrides one form stops the chain there, and the ResponseMessage form does nothing, so a
 * handler that overrides no form ignores the reply.
 */
package com.belrebex.aace;

import com.belrebex.aace.client.Response;
import com.belrebex.aace.message.ResponseMessage;
import com.belrebex.aace.packet.Packet;
import com.belrebex.aace.packet.ResponsePacket;

/**
 * Receives an async call's reply. Handlers override the one form whose reply type they name; the
 * runtime calls the ResponsePacket form, and each form passes the reply on to the next wider one.
 */
public interface ResponseHandler {
    default void __process(ResponsePacket packet) {
        __process((Packet) packet);
    }

    default void __process(Packet packet) {
        __process((Response) packet);
    }

    default void __process(Response response) {
        __process((ResponseMessage) response);
    }

    default void __process(ResponseMessage message) {
    }
}
