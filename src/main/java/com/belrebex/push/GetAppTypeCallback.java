/*
 * IosTokenClient.readGetAppTypeResult returns the code and fills a new MutableString, whose text
 * is passed on together with that code.
 */
package com.belrebex.push;

import com.belrebex.aace.MutableString;
import com.belrebex.aace.ResponseCallback;
import com.belrebex.aace.rpc.ResponseMessage;

/**
 * Decodes a getAppType reply. appType is meaningful only when ret_code is 0.
 */
public abstract class GetAppTypeCallback implements ResponseCallback {

	@Override
	public void __process(ResponseMessage response) {
		MutableString appType = new MutableString();
		// Java evaluates arguments left to right, so the read fills appType before appType.get()
		// is called.
		this.onGetAppTypeResult(IosTokenClient.readGetAppTypeResult(response, appType), appType.get());
	}

	protected abstract void onGetAppTypeResult(int ret_code, String appType);
	
}
