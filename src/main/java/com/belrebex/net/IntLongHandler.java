/*
 * Decodes an add-task-comment reply through TaskServiceProxy, which returns an int result and
 * fills a MutableLong; onResponse gets both, the long as commentId.
 */
package com.belrebex.net;

import com.belrebex.aace.MutableLong;
import com.belrebex.aace.ResponseHandler;
import com.belrebex.aace.packet.Packet;

public abstract class IntLongHandler implements ResponseHandler
{
	@Override
	public void __process(Packet packet) {
		MutableLong param2 = new MutableLong();
		int result = TaskServiceProxy.parseAddTaskCommentResult(packet, param2);
		onResponse(result,param2.get());
	}

	protected abstract void onResponse(int result, long commentId);

}
