/*
 * Maps a URI to a RedirectHandler. resolve accepts only the ccoa scheme, taking the host as the
 * action and the encoded path as the path; CommonRedirectActivity also calls resolveHandler
 * directly for http links. Only two actions are recognized, and anything else yields null, which
 * the caller treats as unsupported.
 */
package com.belrebex.qoffice.biz.common;

import android.net.Uri;
import android.text.TextUtils;

import com.belrebex.qoffice.biz.common.action.ForwardMessageAction;
import com.belrebex.qoffice.biz.common.action.OpenMainAction;

import org.json.JSONException;
import org.json.JSONObject;

public class UriRouter {

    public static final String ACTION_LAUNCH = "launch";
    public static final String PATH_MAIN = "/main";
    public static final String ACTION_OUTER_SHARE = "outershare";

    public static RedirectHandler resolve(Uri uri, ResultCallback resultCallback) {

        String scheme = uri.getScheme();
        if(!TextUtils.isEmpty(scheme) && "ccoa".equals(scheme)){
            String action = uri.getHost();
            if(!TextUtils.isEmpty(action))
                return resolveHandler(uri, action, uri.getEncodedPath(), resultCallback);
        }
        return null;
    }

    public static RedirectHandler resolveHandler(Uri uri, String action, String path, ResultCallback resultCallback) {
        RedirectHandler rh = null;
        if(!TextUtils.isEmpty(action)) {
            if (action.equals(ACTION_LAUNCH) && path.startsWith(PATH_MAIN)) {
                rh = new OpenMainAction("", resultCallback);
            }else if(action.equals(ACTION_OUTER_SHARE)){
                // outershare needs a JSON "data" parameter. optString yields "" for missing keys,
                // "desc" becomes the content, and unparsable JSON leaves the result null.
                String data = uri.getQueryParameter("data");
                if(!TextUtils.isEmpty(data)){
                    try{
                        JSONObject jsonObject = new JSONObject(data);
                        String title = jsonObject.optString("title");
                        String content = jsonObject.optString("desc");
                        String link = jsonObject.optString("link");
                        String pic = jsonObject.optString("pic");
                        String from = jsonObject.optString("from");
                        String icon = jsonObject.optString("icon");
                        rh = new ForwardMessageAction(title, resultCallback, content, pic,  link,  from, icon);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }
            }
        }
        return rh;
    }
}
