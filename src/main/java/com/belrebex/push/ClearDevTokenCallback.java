/*
 * Passes the code that IosTokenClient.readClearDevTokenResult decodes from a clearDevToken reply
 * to onClearDevTokenResult; nothing else in the reply reaches the subclass.
 */
package com.belrebex.push;

import com.belrebex.aace.ResponseCallback;
import com.belrebex.aace.rpc.ResponseMessage;

/**
 * Decodes a clearDevToken reply and hands over only the result code.
 */
public abstract class ClearDevTokenCallback implements ResponseCallback {

	@Override
	public void __process(ResponseMessage response) {
		this.onClearDevTokenResult(IosTokenClient.readClearDevTokenResult(response));
	}

	protected abstract void onClearDevTokenResult(int ret_code);
	
}
