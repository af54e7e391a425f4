/*
 * Response handler that decodes a finished-task reply into a result code, a list of task summaries
 * and a more-data flag, filled by TaskServiceProxy, and passes them to the subclass's onResponse.
 */
package com.belrebex.net;

import com.belrebex.aace.MutableBoolean;
import com.belrebex.aace.ResponseHandler;
import com.belrebex.aace.packet.Packet;

import java.util.ArrayList;

public abstract class ArrayFlagHandler implements ResponseHandler
{
	@Override
	public void __process(Packet packet) {
		ArrayList<TaskSummary> param2 = new ArrayList<TaskSummary>();
		MutableBoolean param3 = new MutableBoolean();
		int result = TaskServiceProxy.parseGetFinishedTaskResult(packet, param2, param3);
		
		onResponse(result,param2,param3.get());
	}

	protected abstract void onResponse(int result, ArrayList<TaskSummary> summarys, boolean moreData);

}
