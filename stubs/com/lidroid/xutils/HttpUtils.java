// Stand-in for xUtils 2's com.lidroid.xutils.HttpUtils: starts requests (send, download) on a small pool of
// background threads; see http.HttpHandler for how each runs and reports.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

    /** A request whose response body is read as a String; params may be null. */
    public HttpHandler<String> send(HttpRequest.HttpMethod method, String url, RequestParams params,
                                    RequestCallBack<String> callBack) {
        return start(new HttpHandler<String>(method, url, params, null, callBack));
    }

    /** A GET whose response body is saved to the target file. */
    public HttpHandler<File> download(String url, String target, RequestCallBack<File> callBack) {
        return start(new HttpHandler<File>(HttpRequest.HttpMethod.GET, url, null, new File(target), callBack));
    }

    private static <T> HttpHandler<T> start(HttpHandler<T> handler) {
        EXECUTOR.execute(handler);
        return handler;
    }
}
