/*
 * Hands the task-status update response to TaskServiceProxy to parse into a result code. That code
 * is then passed to the subclass's onResponse.
 */
package com.belrebex.net;

import com.belrebex.aace.ResponseHandler;
import com.belrebex.aace.packet.Packet;

public abstract class UpdateTaskStatusCallback implements ResponseHandler
{
	@Override
	public void __process(Packet packet) {
		int result = TaskServiceProxy.parseUpdateTaskStatusResult(packet);
		onResponse(result);
	}

	/**
	 * 更新任务状态RPC接口
	 */
	protected abstract void onResponse(int result);

}
