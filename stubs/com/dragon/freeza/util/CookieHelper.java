// Stand-in for the base library com.dragon.freeza (not served): CookieHelper, sets name=value
// cookies for a URL in the WebView CookieManager.
package com.dragon.freeza.util;

import android.content.Context;
import android.webkit.CookieManager;

import java.util.Map;

public class CookieHelper {
    public static void syncCookie(Context context, String url, Map<String, String> cookies) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (Map.Entry<String, String> cookie : cookies.entrySet()) {
            cookieManager.setCookie(url, cookie.getKey() + "=" + cookie.getValue());
        }
        cookieManager.flush();
    }
}
