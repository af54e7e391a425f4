/*
 * Adapts a reply to isUserMuteByMe: __process decodes it through readIsUserMuteByMeResult into a
 * fresh holder and passes both the code and the flag to onMuteResult.
 */
package com.belrebex.push;

import com.belrebex.aace.MutableBoolean;
import com.belrebex.aace.ResponseCallback;
import com.belrebex.aace.rpc.ResponseMessage;

public abstract class MuteStateCallback implements ResponseCallback {

	@Override
	public void __process(ResponseMessage response) {
		MutableBoolean muteState = new MutableBoolean();
		this.onMuteResult(IosTokenClient.readIsUserMuteByMeResult(response, muteState), muteState.get());
	}

	protected abstract void onMuteResult(int ret_code, boolean isMute);
	
}
