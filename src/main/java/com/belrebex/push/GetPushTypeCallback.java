/*
 * Hands a decoded getPushType reply to the subclass as a status code and a push type, once per
 * reply.
 */
package com.belrebex.push;

import com.belrebex.aace.MutableInteger;
import com.belrebex.aace.ResponseCallback;
import com.belrebex.aace.rpc.ResponseMessage;

/**
 * Decodes a getPushType reply. type is meaningful only when ret_code is 0.
 */
public abstract class GetPushTypeCallback implements ResponseCallback {

	@Override
	public void __process(ResponseMessage response) {
		MutableInteger type = new MutableInteger();
		// Java evaluates arguments left to right, so the reader fills type before type.get() reads
		// it.
		this.onGetPushTypeResult(IosTokenClient.readGetPushTypeResult(response, type), type.get());
	}

	protected abstract void onGetPushTypeResult(int ret_code, int type);
	
}
