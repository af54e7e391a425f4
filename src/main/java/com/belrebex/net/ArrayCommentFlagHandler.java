/*
 * Response handler that turns a history-comment reply packet into a result code, a list of
 * comments and a more-data flag, all filled by TaskServiceProxy, then hands them to a subclass
 * through onResponse.
 */
package com.belrebex.net;

import com.belrebex.aace.MutableBoolean;
import com.belrebex.aace.ResponseHandler;
import com.belrebex.aace.packet.Packet;

import java.util.ArrayList;

public abstract class ArrayCommentFlagHandler implements ResponseHandler
{
	@Override
	public void __process(Packet packet) {
		ArrayList<Comment> param2 = new ArrayList<Comment>();
		MutableBoolean param3 = new MutableBoolean();
		
		int result = TaskServiceProxy.parseGetHistroyCommentResult(packet, param2, param3);
		
		onResponse(result,param2,param3.get());
	}

	/**
	 * 获取任务历史评论RPC接口
	 */
	protected abstract void onResponse(int result, ArrayList<Comment> comments, boolean moreData);

}
