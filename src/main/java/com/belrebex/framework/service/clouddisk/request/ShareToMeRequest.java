/*
 * Fetches the entries at the introduction/myudisk path with a GET, sending both the token and the
 * app type as headers. Gson parses the JSON reply into a list of MyUDiskFile objects.
 */
package com.belrebex.framework.service.clouddisk.request;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrebex.framework.service.BaseRequest;
import com.belrebex.framework.service.clouddisk.model.MyUDiskFile;
import com.belrebex.framework.service.login.AccountManager;

import java.util.List;
import java.util.Map;

public class ShareToMeRequest extends BaseRequest<List<MyUDiskFile>> {
	public ShareToMeRequest(
			Response.Listener<List<MyUDiskFile>> listener, Response.ErrorListener errorListener) {
		super(0 /* GET */, "https://udisk.api.example/udisk/introduction/myudisk",
				listener, errorListener);
	}

	@Override
	protected void setHeaderParams(Map<String, String> params) {
        params.put("token", AccountManager.getInstance().getHttpJsonToken());
        // The orgType header is AppConfig.appType rendered as text by string concatenation, and it
        // is read each time headers are set.
        params.put("orgType",""+ com.belrebex.uban.AppConfig.appType);
	}

	@Override
	protected Map<String, String> getPostParams() {
		return null;
	}

	@Override
	protected List<MyUDiskFile> parseJson(String data) {
		List<MyUDiskFile> data1 = null;


		Gson gson = new Gson();
		try {
			data1 = gson.fromJson(data,
					new TypeToken<List<MyUDiskFile>>() {
					}.getType());
		} catch (Exception e) {
			// A malformed reply is only logged, leaving data1 null.
			e.printStackTrace();
		}
		return data1;

	}
}
