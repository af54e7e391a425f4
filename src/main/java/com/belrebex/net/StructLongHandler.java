/*
 * Decodes a task-detail reply: a fresh TaskDetail and a MutableLong are handed to TaskServiceProxy
 * to fill, and onResponse receives the int result, that detail and the long as serverTime.
 */
package com.belrebex.net;

import com.belrebex.aace.MutableLong;
import com.belrebex.aace.ResponseHandler;
import com.belrebex.aace.packet.Packet;

public abstract class StructLongHandler implements ResponseHandler
{
	@Override
	public void __process(Packet packet) {
		TaskDetail param2 = new TaskDetail();
		MutableLong param3 = new MutableLong();
		int result = TaskServiceProxy.parseGetTaskDetailResult(packet, param2, param3);
		
		onResponse(result,param2,param3.get());
	}

	/**
	 * 获取任务详情RPC接口
	 */
	protected abstract void onResponse(int result, TaskDetail detail, long serverTime);

}
