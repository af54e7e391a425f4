/*
 * Decodes a create-task reply through TaskServiceProxy, which returns an int result and fills a
 * MutableLong; onResponse receives the result and that long as taskId.
 */
package com.belrebex.net;

import com.belrebex.aace.MutableLong;
import com.belrebex.aace.ResponseHandler;
import com.belrebex.aace.packet.Packet;

public abstract class IntLongAltHandler implements ResponseHandler
{
	@Override
	public void __process(Packet packet) {
		MutableLong param2 = new MutableLong();
		int result = TaskServiceProxy.parseCreateTaskResult(packet, param2);
		
		onResponse(result,param2.get());
	}

	/**
	 * 添加任务RPC接口
	 */
	protected abstract void onResponse(int result, long taskId);

}
