/*
 * IosTokenClient.readGetMuteUsersByMeResult returns the code and fills a new list, and that list
 * is passed on with the code whatever the code is.
 */
package com.belrebex.push;

import java.util.ArrayList;

import com.belrebex.aace.ResponseCallback;
import com.belrebex.aace.rpc.ResponseMessage;

/**
 * Decodes a getMuteUsersByMe reply into the ids of the users muted by me.
 */
public abstract class GetMuteUsersByMeCallback implements ResponseCallback {

	@Override
	public void __process(ResponseMessage response) {
		ArrayList<String> muteUsers = new ArrayList<String>();
		this.onGetMuteUsersByMeResult(IosTokenClient.readGetMuteUsersByMeResult(response, muteUsers), muteUsers);
	}

	protected abstract void onGetMuteUsersByMeResult(int ret_code, ArrayList<String> muteUsers);
	
}
