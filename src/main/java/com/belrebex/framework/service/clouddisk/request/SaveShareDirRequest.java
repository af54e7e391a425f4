/*
 * Copies a shared directory into the user's own storage with a PUT to that directory's shared
 * mystorage path. It sends the target path and the account namespace as parameters and ignores the
 * response body.
 */
package com.belrebex.framework.service.clouddisk.request;

import com.android.volley.Response;
import com.belrebex.framework.service.BaseRequest;
import com.belrebex.framework.service.login.AccountManager;

import java.util.HashMap;
import java.util.Map;

public class SaveShareDirRequest extends BaseRequest<Void> {
	private String filePath;
	public SaveShareDirRequest(String dirId,String filePath,
			Response.Listener<Void> listener, Response.ErrorListener errorListener) {
		super(2 /* PUT */, "https://udisk.api.example/udisk/directories/" + "shared/" + dirId + "/mystorage",
				listener, errorListener);
		this.filePath=filePath;
	}

	@Override
	protected void setHeaderParams(Map<String, String> params) {
        params.put("token", AccountManager.getInstance().getHttpJsonToken());
	}

	@Override
	protected Map<String, String> getPostParams() {
		Map<String, String> param = new HashMap<>(1);
		// The destination goes under the key "path"; the file variants of this request use
		// "filePath" instead.
		param.put("path", filePath);
        param.put("namespace", AccountManager.getInstance().getNamespace());
		return param;
	}


	@Override
	protected Void parseJson(String data) {
		return null;
	}
}
