/*
 * Decodes a delete-task-comment reply packet through TaskServiceProxy into one int result and
 * passes it to the subclass's onResponse.
 */
package com.belrebex.net;

import com.belrebex.aace.ResponseHandler;
import com.belrebex.aace.packet.Packet;

public abstract class IntAltTwoHandler implements ResponseHandler
{
	@Override
	public void __process(Packet packet) {
		int result = TaskServiceProxy.parseDelTaskCommentResult(packet);
		
		onResponse(result);
	}

	/**
	 * 删除任务-评论RPC接口
	 */
	protected abstract void onResponse(int result);

}
