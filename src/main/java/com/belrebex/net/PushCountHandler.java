/*
 * Passes a received packet to a subclass: `__process` parses it with
 * `TaskServiceProxy.parseUpdateTaskStatusResult` and hands the resulting int to the abstract
 * `handle`.
 */
package com.belrebex.net;

import com.belrebex.aace.MessageProcessor;
import com.belrebex.aace.packet.Packet;

//继承此类，以处理从消息中解析出的结果
public abstract class PushCountHandler implements MessageProcessor{
    @Override
    public void __process(Packet packet){
        int ret = TaskServiceProxy.parseUpdateTaskStatusResult(packet);
        handle(ret);
    }
    
    protected abstract void handle(int ret);
}
