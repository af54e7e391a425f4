/*
 * Saves a directory from the organization share into the user's own storage with a PUT to the
 * orgshare directory's mystorage path. It passes the destination under "path" plus the account
 * namespace.
 */
package com.belrebex.framework.service.clouddisk.request;

import com.android.volley.Response;
import com.belrebex.framework.service.BaseRequest;
import com.belrebex.framework.service.login.AccountManager;

import java.util.HashMap;
import java.util.Map;

public class SaveShareOrgDirRequest extends BaseRequest<Void> {
	private String filePath;
	public SaveShareOrgDirRequest(String dirId,String filePath,
			Response.Listener<Void> listener, Response.ErrorListener errorListener) {
		super(2 /* PUT */, "https://udisk.api.example/udisk/orgshare/dirs/" + dirId + "/mystorage",
				listener, errorListener);
		// Only the path is kept; the directory id is used up in building the URL and is not
		// stored.
		this.filePath=filePath;
	}

	@Override
	protected void setHeaderParams(Map<String, String> params) {
        params.put("token", AccountManager.getInstance().getHttpJsonToken());
	}

	@Override
	protected Map<String, String> getPostParams() {
		Map<String, String> param = new HashMap<>(1);
		param.put("path", filePath);
        param.put("namespace", AccountManager.getInstance().getNamespace());
		return param;
	}


	@Override
	protected Void parseJson(String data) {
		return null;
	}
}
