/*
 * Hands a decoded getSoundType reply to the subclass as a status code and a mute flag, once per
 * reply.
 */
package com.belrebex.push;

import com.belrebex.aace.MutableBoolean;
import com.belrebex.aace.ResponseCallback;
import com.belrebex.aace.rpc.ResponseMessage;

/**
 * Decodes a getSoundType reply. isMute is meaningful only when ret_code is 0.
 */
public abstract class GetSoundTypeCallback implements ResponseCallback {

	@Override
	public void __process(ResponseMessage response) {
		MutableBoolean isMute = new MutableBoolean();
		// Arguments run left to right, so readGetSoundTypeResult fills isMute before isMute.get()
		// reads it; each reply gets its own holder.
		this.onGetSoundTypeResult(IosTokenClient.readGetSoundTypeResult(response, isMute), isMute.get());
	}

	protected abstract void onGetSoundTypeResult(int ret_code, boolean isMute);
	
}
