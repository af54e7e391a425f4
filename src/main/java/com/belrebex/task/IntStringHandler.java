/*
 * Hands an int and a string decoded from one response packet to the subclass's onIntAndString
 * callback.
 */
package com.belrebex.task;

import com.belrebex.aace.ResponseHandler;
import com.belrebex.aace.StringHolder;
import com.belrebex.aace.packet.ResponsePacket;

public abstract class IntStringHandler implements ResponseHandler {
    protected abstract void onIntAndString(int i, String str);

    @Override
    public void __process(ResponsePacket message) {
        StringHolder holder = new StringHolder();
        // Java evaluates arguments left to right, so holder.get() runs only after readIntAndString
        // has filled the holder.
        onIntAndString(ValueReader.readIntAndString(message, holder), holder.get());
    }
}
