/*
 * Decodes a setPushType reply with readSetPushTypeResult and hands the resulting code to the
 * subclass's onSetPushTypeResult.
 */
package com.belrebex.push;

import com.belrebex.aace.ResponseCallback;
import com.belrebex.aace.rpc.ResponseMessage;

public abstract class SetPushTypeCallback implements ResponseCallback {

	@Override
	public void __process(ResponseMessage response) {
		this.onSetPushTypeResult(IosTokenClient.readSetPushTypeResult(response));
	}

	protected abstract void onSetPushTypeResult(int ret_code);
	
}
