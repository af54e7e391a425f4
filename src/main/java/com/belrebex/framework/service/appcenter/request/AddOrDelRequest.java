/*
 * Sends one app's subscribe or unsubscribe as a GET with every parameter in headers and no body;
 * the listener always receives null on success.
 */
package com.belrebex.framework.service.appcenter.request;

import android.text.TextUtils;

import com.android.volley.Response;
import com.belrebex.framework.service.BaseRequest;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.uban.AppConfig;

import java.util.Map;

public class AddOrDelRequest extends BaseRequest<Void> {

    private String  appCode;
    private boolean subscibe;
    private String ecid;

    public AddOrDelRequest(String appCode, boolean subscibe, String ecid, Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        super(Method.GET, AppConfig.appCenterApiUrl + "appCenter/subscibe/addOrDel", listener, errorListener);
        this.appCode = appCode;
        this.subscibe = subscibe;
        this.ecid = ecid;
    }

    @Override
    protected void setHeaderParams(Map<String, String> headers) {
        headers.put("token", AccountManager.getInstance().getHttpJsonToken());
        headers.put("appCode", appCode);
        // The flag travels as "1" for subscribe and "0" for unsubscribe.
        headers.put("subscibe", subscibe ? "1" : "0");
        headers.put("os", "android");
        headers.put("appVersion", "5.4.0");
        // The ecid and hwToken headers are only added when non-empty.
        if(!TextUtils.isEmpty(ecid))
            headers.put("ecid", ecid);
        String hwToken = AccountManager.getInstance().getHwToken();
        if(!TextUtils.isEmpty(hwToken))
        	headers.put("hwToken", hwToken);	//hw系统token，非hw系统无此字段
		headers.put("orgType",AppConfig.appType + "");
    }

    @Override
    protected Map<String, String> getPostParams() {
        return null;
    }

    @Override
    protected Void parseJson(String json) {
        // The body is ignored; success means only that the request produced no error.
        return null;
    }

}
