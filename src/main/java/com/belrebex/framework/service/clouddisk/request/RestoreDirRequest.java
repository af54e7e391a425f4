package com.belrebex.framework.service.clouddisk.request;

import com.android.volley.Response;
import com.belrebex.framework.service.BaseRequest;
import com.belrebex.framework.service.login.AccountManager;

import java.util.Map;

/**
 * POSTs to the directory's reuse path with the token header. It sends no body and ignores the
 * response.
 */
public class RestoreDirRequest extends BaseRequest<Void> {
	public RestoreDirRequest(String dirId,
			Response.Listener<Void> listener, Response.ErrorListener errorListener) {
		super(1 /* POST */, "https://udisk.api.example/udisk/directories/" + dirId + "/reuse",
				listener, errorListener);
	}

	@Override
	protected void setHeaderParams(Map<String, String> params) {
		params.put("token", AccountManager.getInstance().getHttpJsonToken());
	}

	@Override
	protected Map<String, String> getPostParams() {
		return null;
	}

	@Override
	protected Void parseJson(String data) {
		return null;
	}
}
