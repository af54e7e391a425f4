// Stand-in for the base library com.dragon.freeza (not served): the HTTP server setting of its volley
// queue (AppContext) and of xUtils (HttpHandler). When the AppPrefs key KEY_HOST is set, every http(s)
// URL goes to that host and KEY_PORT (0: the http default) over plain http, with its path and query
// kept; unset, URLs go out as written.
package com.dragon.freeza.util;

import com.android.volley.toolbox.HurlStack;

public class HttpHostRewriter implements HurlStack.UrlRewriter {
    public static final String KEY_HOST = "http_host";
    public static final String KEY_PORT = "http_port";

    @Override
    public String rewriteUrl(String url) {
        String host = AppPrefs.getInstance().getString(KEY_HOST, "");
        if (host.isEmpty()) {
            return url;
        }
        int port = AppPrefs.getInstance().getInt(KEY_PORT, 0);
        return url.replaceFirst("(?i)^https?://[^/?#]*", "http://" + host + (port == 0 ? "" : ":" + port));
    }
}
