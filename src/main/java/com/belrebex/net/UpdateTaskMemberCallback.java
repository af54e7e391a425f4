/*
 * Hands the task-member update response to TaskServiceProxy to parse into a result code. That code
 * is then passed to the subclass's onResponse.
 */
package com.belrebex.net;

import com.belrebex.aace.ResponseHandler;
import com.belrebex.aace.packet.Packet;

public abstract class UpdateTaskMemberCallback implements ResponseHandler
{
	@Override
	public void __process(Packet packet) {
		int result = TaskServiceProxy.parseUpdateTaskMemberResult(packet);
		onResponse(result);
	}

	/**
	 * 更新任务成员RPC接口
	 */
	protected abstract void onResponse(int result);

}
