/*
 * Decodes a close-remind reply packet through TaskServiceProxy into one int result and passes it
 * to the subclass's onResponse.
 */
package com.belrebex.net;

import com.belrebex.aace.ResponseHandler;
import com.belrebex.aace.packet.Packet;

public abstract class IntHandler implements ResponseHandler
{
	@Override
	public void __process(Packet packet) {
		int result = TaskServiceProxy.parseCloseRemindResult(packet);
		onResponse(result);
	}

	/**
	 * 取消任务提醒RPC接口
	 */
	protected abstract void onResponse(int result);

}
