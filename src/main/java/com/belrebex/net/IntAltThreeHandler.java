/*
 * Decodes a modify-task-base-info reply packet through TaskServiceProxy into one int result and
 * passes it to the subclass's onResponse.
 */
package com.belrebex.net;

import com.belrebex.aace.ResponseHandler;
import com.belrebex.aace.packet.Packet;

public abstract class IntAltThreeHandler implements ResponseHandler
{
	@Override
	public void __process(Packet packet) {
		int result = TaskServiceProxy.parseModifyTaskBaseInfoResult(packet);
		
		onResponse(result);
	}

	/**
	 * 修改任务基本信息RPC接口
	 */
	protected abstract void onResponse(int result);

}
