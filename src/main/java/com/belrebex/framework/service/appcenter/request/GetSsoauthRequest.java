/*
 * A GET to the app center's sso/auth path. Every input travels as a header, built in
 * setHeaderParams when Volley asks for headers. getPostParams returns null, so there is no body,
 * and parseJson hands the text back unchanged.
 */
package com.belrebex.framework.service.appcenter.request;

import android.text.TextUtils;

import com.android.volley.Response;
import com.belrebex.framework.service.BaseRequest;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.uban.AppConfig;

import java.util.Map;

/**
 * Asks for the single sign-on auth code that lets an installed third-party app of the app center
 * in as this user. Like the other app center requests it carries everything in headers; the
 * response text is the code.
 */
public class GetSsoauthRequest extends BaseRequest<String> {

    private String appCode;
    private String ecid;

    public GetSsoauthRequest(Response.Listener<String> listener, Response.ErrorListener errorListener, String appCode, String ecid) {
        super(Method.GET, AppConfig.appCenterApiUrl + "appCenter/sso/auth", listener, errorListener);
        this.appCode = appCode;
        this.ecid = ecid;
    }

    @Override
    protected void setHeaderParams(Map<String, String> headers) {
        // The token is read at send time rather than at construction, so it belongs to the account
        // logged in when the request runs.
        headers.put("token", AccountManager.getInstance().getHttpJsonToken());
        headers.put("appCode", appCode);
        // ecid is left out when it is null or empty.
        if (!TextUtils.isEmpty(ecid))
            headers.put("ecid", ecid);
        headers.put("os", "android");
        headers.put("appVersion", "5.4.0");
        // appType is turned into text by concatenation; for example, 2 becomes "2".
        headers.put("orgType", AppConfig.appType + "");
    }

    @Override
    protected Map<String, String> getPostParams() {
        return null;
    }

    @Override
    protected String parseJson(String json) {
        return json;
    }
}
