/*
 * Decodes an uploadDevToken reply with readUploadDevTokenResult and hands the resulting code to
 * the subclass's onUploadDevTokenResult.
 */
package com.belrebex.push;

import com.belrebex.aace.ResponseCallback;
import com.belrebex.aace.rpc.ResponseMessage;

public abstract class UploadDevTokenCallback implements ResponseCallback {

	@Override
	public void __process(ResponseMessage response) {
		this.onUploadDevTokenResult(IosTokenClient.readUploadDevTokenResult(response));
	}

	protected abstract void onUploadDevTokenResult(int ret_code);
	
}
