/*
 * Decodes an upload reply via DotService.parseUploadResponse into one int and passes it to the
 * subclass's onResult.
 */
package com.belrebex.protocol.dotsrv;

import com.belrebex.aace.ResponseHandler;
import com.belrebex.aace.client.Response;

public abstract class DotCallback implements ResponseHandler {
	
	@Override
	public void __process(Response httpResponse) {
		int ret = DotService.parseUploadResponse(httpResponse);
		onResult(ret);
	}

	protected abstract void onResult(int ret);

}
