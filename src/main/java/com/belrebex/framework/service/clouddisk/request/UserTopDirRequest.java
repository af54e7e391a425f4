/*
 * Requests the user's top directory id with a GET to the topdirid path, with the token in the
 * header. It decodes the reply as a single NamespaceModel object rather than a list.
 */
package com.belrebex.framework.service.clouddisk.request;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrebex.framework.service.BaseRequest;
import com.belrebex.framework.service.clouddisk.model.NamespaceModel;
import com.belrebex.framework.service.login.AccountManager;

import java.util.Map;

public class UserTopDirRequest extends BaseRequest<NamespaceModel> {
	public UserTopDirRequest(Response.Listener<NamespaceModel> listener, Response.ErrorListener errorListener) {
		super(0 /* GET */, "https://udisk.api.example/udisk/directories/topdirid",listener, errorListener);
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
	protected NamespaceModel parseJson(String data) {
		NamespaceModel data1 = null;


		Gson gson = new Gson();
		try {
			// Any parse exception is printed and swallowed, so for a malformed body this method
			// returns null rather than throwing.
			data1 = gson.fromJson(data,
					new TypeToken<NamespaceModel>() {
					}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data1;
	}
}
