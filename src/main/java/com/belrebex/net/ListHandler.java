/*
 * Decodes an unfinished-task reply: TaskServiceProxy receives the packet and an empty list to fill
 * with task summaries, and its int result goes with that list to onResponse.
 */
package com.belrebex.net;

import com.belrebex.aace.ResponseHandler;
import com.belrebex.aace.packet.Packet;

import java.util.ArrayList;

public abstract class ListHandler implements ResponseHandler
{
	@Override
	public void __process(Packet packet) {
		ArrayList<TaskSummary> param2 = new ArrayList<TaskSummary>();
		
		int result = TaskServiceProxy.parseGetUnFinishedTaskResult(packet, param2);
		
		onResponse(result,param2);
	}

	/**
	 * 获取未完成任务RPC接口
	 */
	protected abstract void onResponse(int result, ArrayList<TaskSummary> summarys);

}
