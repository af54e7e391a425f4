/*
 * Lists the children of an organization-share directory. The constructor builds a GET URL from the
 * directory id, each request carries the account's JSON token as a header, and Gson parses the
 * response body into a list of DiskOrgShareModel.
 */
package com.belrebex.framework.service.clouddisk.request;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrebex.framework.service.BaseRequest;
import com.belrebex.framework.service.clouddisk.model.DiskOrgShareModel;
import com.belrebex.framework.service.login.AccountManager;

import java.util.List;
import java.util.Map;

public class OrgShareRequest extends BaseRequest<List<DiskOrgShareModel>> {
	public OrgShareRequest(String dirId,
			Response.Listener<List<DiskOrgShareModel>> listener, Response.ErrorListener errorListener) {
		super(0 /* GET */, "https://udisk.api.example/udisk/orgshare/dirs/" + dirId + "/listchildren",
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
	protected List<DiskOrgShareModel> parseJson(String data) {
		List<DiskOrgShareModel> data1 = null;
		Gson gson = new Gson();
		try {
			// The anonymous TypeToken subclass keeps the List element type at runtime. On any
			// parse exception the stack trace is printed and data1 stays null, so the listener can
			// receive null.
			data1 = gson.fromJson(data,
					new TypeToken<List<DiskOrgShareModel>>() {
					}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data1;
	}
}
