/*
 * Decodes each getAllBy reply into a new Notice list via NoticeService.parseNoticeList.
 * onListReceived then gets the code and the list, which may hold notices decoded before an error.
 */
package com.belrebex.protocol.multiplecustomize;

import com.belrebex.aace.ResponseHandler;
import com.belrebex.aace.client.Response;

import java.util.ArrayList;

public abstract class NoticeListCallback implements ResponseHandler {
	
	@Override
	public void __process(Response httpResponse) {
		ArrayList<Notice> output = new ArrayList<Notice>();
		int ret = NoticeService.parseNoticeList(httpResponse, output);
		onListReceived(ret, output);
	}

	protected abstract void onListReceived(int ret, ArrayList<Notice> output);

}
