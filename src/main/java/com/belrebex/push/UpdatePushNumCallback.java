/*
 * Decodes an updatePushNum reply with readUpdatePushNumResult and hands the resulting code to the
 * subclass's onUpdatePushNumResult.
 */
package com.belrebex.push;

import com.belrebex.aace.ResponseCallback;
import com.belrebex.aace.rpc.ResponseMessage;

public abstract class UpdatePushNumCallback implements ResponseCallback {

	@Override
	public void __process(ResponseMessage response) {
		this.onUpdatePushNumResult(IosTokenClient.readUpdatePushNumResult(response));
	}

	protected abstract void onUpdatePushNumResult(int ret_code);
	
}
