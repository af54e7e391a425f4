/*
 * Decodes a modify-task-charger reply packet through TaskServiceProxy into one int result, passed
 * unchanged to the subclass's onResponse.
 */
package com.belrebex.net;

import com.belrebex.aace.ResponseHandler;
import com.belrebex.aace.packet.Packet;

public abstract class IntAltFourHandler implements ResponseHandler
{
	@Override
	public void __process(Packet packet) {
		int result = TaskServiceProxy.parseModifyTaskChargerResult(packet);
		onResponse(result);
	}

	/**
	 * 修改任务负责人
	 */
	protected abstract void onResponse(int result);

}
