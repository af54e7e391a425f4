/*
 * Decodes a setSoundType reply with readSetSoundTypeResult and hands the resulting code to the
 * subclass's onSetSoundTypeResult.
 */
package com.belrebex.push;

import com.belrebex.aace.ResponseCallback;
import com.belrebex.aace.rpc.ResponseMessage;

public abstract class SetSoundTypeCallback implements ResponseCallback {

	@Override
	public void __process(ResponseMessage response) {
		this.onSetSoundTypeResult(IosTokenClient.readSetSoundTypeResult(response));
	}

	protected abstract void onSetSoundTypeResult(int ret_code);
	
}
