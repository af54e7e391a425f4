/*
 * Fetches the account's app list as a GET and turns the JSON body into a list of AppInfo with
 * Gson. The account token, client version, API version, enterprise codes, org type and org ids go
 * in request headers, and AppCenterManager.getAppListFromNet consumes the result.
 */
package com.belrebex.framework.service.appcenter.request;

import android.text.TextUtils;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrebex.framework.service.BaseRequest;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.vo.appcenter.AppInfo;
import com.belrebex.uban.AppConfig;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AppCenterRequest extends BaseRequest<List<AppInfo>> {

    public AppCenterRequest(Response.Listener<List<AppInfo>> listener, Response.ErrorListener errorListener) {
        super(Method.GET, AppConfig.appCenterApiUrl + "appCenter/query/appsList", listener, errorListener);
    }

    @Override
    protected void setHeaderParams(Map<String, String> headers) {
        headers.put("token", AccountManager.getInstance().getHttpJsonToken());
        headers.put("os", "android");
        headers.put("appVersion", "5.4.0");
        headers.put("apiVer", "10");
        // The locale is compared by reference with the ENGLISH constant, so a locale such as
        // Locale.US does not add the header.
        if(AppConfig.locale == Locale.ENGLISH) 
			headers.put("language", "en");
        String hwToken = AccountManager.getInstance().getHwToken();
        if(!TextUtils.isEmpty(hwToken))
        	headers.put("hwToken", hwToken);	//hw系统token，非hw系统无此字段
        String ecids = AccountManager.getInstance().getEccodes();
		// The ecids header is sent only when the account has codes.
		if(!TextUtils.isEmpty(ecids)){
		    headers.put("ecids", ecids);
		}
		headers.put("orgType",AppConfig.appType + "");
		// Org ids go as a JSON array, e.g. [12,34], or as "0" when there are none.
		List<Long> orgIds = AccountManager.getInstance().getOrgIds();
        if(null != orgIds && orgIds.size() > 0){
            headers.put("orgId", new Gson().toJson(orgIds));
        }else{
            headers.put("orgId", "0");
        }
    }

    @Override
    protected Map<String, String> getPostParams() {
        return null;
    }

    @Override
    protected List<AppInfo> parseJson(String json) {
        List<AppInfo> response = null;
        try {
            // A parse failure is logged and yields null, which AppCenterManager treats like an
            // empty list: listeners get a refresh and the cache is unchanged.
            response = new Gson().fromJson(json, new TypeToken<List<AppInfo>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    protected boolean isGZip() {
        return true;
    }
}
