/*
 * Fetches the subscribed light apps for the account as a single HWApp object, sending the same
 * style of account and locale headers as the app-list request. Only HTTP 200 responses are parsed;
 * any other status is turned into an error, so getHWApps callers see it through onException.
 */
package com.belrebex.framework.service.appcenter.request;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrebex.framework.service.BaseRequest;
import com.belrebex.framework.service.appcenter.model.HWApp;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.uban.AppConfig;

import java.util.Locale;
import java.util.Map;

public class GetHWAppsRequest extends BaseRequest<HWApp> {
	
	
    public GetHWAppsRequest(Response.Listener<HWApp> listener, Response.ErrorListener errorListener) {
        super(Method.GET, AppConfig.appCenterApiUrl+"appCenter/query/subscibeApps", listener, errorListener);
    }

    @Override
    protected void setHeaderParams(Map<String, String> headers) {
        headers.put("token", AccountManager.getInstance().getHttpJsonToken());
        headers.put("os", "android");
        headers.put("appVersion", "5.4.0");
        // The locale is compared by reference, so only the ENGLISH constant adds the language
        // header.
        if(AppConfig.locale == Locale.ENGLISH) 
			headers.put("language", "en");
        String hwToken = AccountManager.getInstance().getHwToken();
        if(!TextUtils.isEmpty(hwToken))
        	headers.put("hwToken", hwToken);	//hw系统token，非hw系统无此字段
        // The ecids header is skipped when the account has no codes.
        String ecids = AccountManager.getInstance().getEccodes();
        if(!TextUtils.isEmpty(ecids)){
            headers.put("ecids", ecids);
        }        
		headers.put("apiVer", "10");
		headers.put("orgType",AppConfig.appType + "");
    }

    @Override
    protected Map<String, String> getPostParams() {
        return null;
    }

    @Override
    protected HWApp parseJson(String json) {
    	HWApp response = null;
        try {
            // A malformed body is logged and yields null, which AppCenterManager.getHWApps passes
            // on to onDataReceived as null.
            response = new Gson().fromJson(json, new TypeToken<HWApp>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

	/**
	 * Only status 200 is parsed. Any other status, e.g. 204, becomes a VolleyError whose networkResponse
	 * carries that status, and that code reaches callback.onException.
	 */
	@Override
	protected Response<HWApp> parseNetworkResponse(NetworkResponse response) {
		if (response.statusCode == 200) {
			return super.parseNetworkResponse(response);
		}

		VolleyError volleyError = new VolleyError(response);
		return Response.error(volleyError);
	}
	
	@Override
	protected boolean isGZip() {
	    return true;
	}
}
