/*
 * Decodes a send-prompt reply packet through TaskServiceProxy into one int result and passes it to
 * the subclass's onResponse.
 */
package com.belrebex.net;

import com.belrebex.aace.ResponseHandler;
import com.belrebex.aace.packet.Packet;

public abstract class IntAltSixHandler implements ResponseHandler
{
	@Override
	public void __process(Packet packet) {
		int result = TaskServiceProxy.parseSendPromptResult(packet);
		
		onResponse(result);
	}

	/**
	 * 发送任务提示RPC接口
	 */
	protected abstract void onResponse(int result);

}
