/*
 * Decodes a delete-task reply packet through TaskServiceProxy into one int result and passes it to
 * the subclass's onResponse.
 */
package com.belrebex.net;

import com.belrebex.aace.ResponseHandler;
import com.belrebex.aace.packet.Packet;

public abstract class IntAltHandler implements ResponseHandler
{
	@Override
	public void __process(Packet packet) {
		int result = TaskServiceProxy.parseDelTaskResult(packet);
		onResponse(result);
	}

	/**
	 * 删除任务RPC接口
	 */
	protected abstract void onResponse(int result);

}
