/*
 * Cancels one personal share of a file by sending the file id and share time as form parameters to
 * a fixed endpoint, with the account token header; the reply body is discarded.
 */
package com.belrebex.framework.service.clouddisk.request;

import com.android.volley.Response;
import com.belrebex.framework.service.BaseRequest;
import com.belrebex.framework.service.login.AccountManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 取消文件分享
 *
 */
public class CancelShareFileRequest extends BaseRequest<Void>{
	private String objectId;
	/**
	 * Sent unchanged as "sharedTime" alongside "objectId"; the pair is the only thing that tells
	 * the server which share to cancel.
	 */
	private String sharedTime;

	public CancelShareFileRequest(String fileId, String time, Response.Listener<Void> listener, Response.ErrorListener errorListener) {
		super(1, "https://storage.corp.example/udisk/psnshare/cancelshare", listener, errorListener);
		this.objectId = fileId;
		this.sharedTime = time;
	}
	
	@Override
	protected void setHeaderParams(Map<String, String> headerParams) {
		headerParams.put("token", AccountManager.getInstance().getHttpJsonToken());
	}
	
	@Override
	protected Map<String, String> getPostParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("objectId", objectId);
		params.put("sharedTime", sharedTime);
		return params;
	}
	
	@Override
	protected Void parseJson(String content) {

		// Success reaches the listener as null.
		return null;
	}

}
