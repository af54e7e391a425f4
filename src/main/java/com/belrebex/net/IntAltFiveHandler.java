/*
 * Decodes an open-remind reply packet through TaskServiceProxy into one int result and forwards it
 * to the subclass's onResponse.
 */
package com.belrebex.net;

import com.belrebex.aace.ResponseHandler;
import com.belrebex.aace.packet.Packet;

public abstract class IntAltFiveHandler implements ResponseHandler
{
	@Override
	public void __process(Packet packet) {
		int result = TaskServiceProxy.parseOpenRemindResult(packet);
		onResponse(result);
	}

	/**
	 * 添加任务提醒RPC接口
	 */
	protected abstract void onResponse(int result);

}
