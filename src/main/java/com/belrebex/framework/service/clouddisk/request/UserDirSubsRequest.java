/*
 * Lists the children of a personal directory with a GET to the directory's listchildren path,
 * carrying the token header. Gson maps the JSON array reply to DiskFileModel items. It mirrors the
 * organization-share listing but targets the directories path and a different model.
 */
package com.belrebex.framework.service.clouddisk.request;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrebex.framework.service.BaseRequest;
import com.belrebex.framework.service.clouddisk.model.DiskFileModel;
import com.belrebex.framework.service.login.AccountManager;

import java.util.List;
import java.util.Map;

public class UserDirSubsRequest extends BaseRequest<List<DiskFileModel>> {
	public UserDirSubsRequest(String dirId,
			Response.Listener<List<DiskFileModel>> listener, Response.ErrorListener errorListener) {
		super(0 /* GET */, "https://udisk.api.example/udisk/directories/" + dirId + "/listchildren",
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
	protected List<DiskFileModel> parseJson(String data) {
		List<DiskFileModel> data1 = null;


		Gson gson = new Gson();
		try {
			// The TypeToken subclass gives Gson the List element type; without it the items would
			// be decoded as generic maps. A parse exception is printed and null is returned.
			data1 = gson.fromJson(data,
					new TypeToken<List<DiskFileModel>>() {
					}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data1;
	}
}
