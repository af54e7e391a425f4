// Stand-in for xUtils 2's com.lidroid.xutils.http.HttpHandler: one request over HttpURLConnection, run on
// a background thread by HttpUtils; its callback is called on the main thread unless cancelled first.
// With a target file the response body is saved there (result: the File), else read as a UTF-8 String.
// The URL passes the app's HTTP server setting (freeza's HttpHostRewriter).
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.dragon.freeza.util.HttpHostRewriter;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.UUID;

public class HttpHandler<T> implements Runnable {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final HttpRequest.HttpMethod method;
    private final String url;
    private final RequestParams params;
    private final File target;
    private final RequestCallBack<T> callBack;
    private volatile boolean cancelled;

    public HttpHandler(HttpRequest.HttpMethod method, String url, RequestParams params, File target,
                       RequestCallBack<T> callBack) {
        this.method = method;
        this.url = url;
        this.params = params != null ? params : new RequestParams();
        this.target = target;
        this.callBack = callBack;
    }

    /**
     * Cancelling here only sets a flag: the connection keeps running to its end and only the
     * callback is dropped, whereas the library's cancel aborts the request and calls onCancelled.
     */
    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        HttpURLConnection conn = null;
        try {
            boolean get = method == HttpRequest.HttpMethod.GET;
            String query = encode(params.queryParams);
            if (get && !params.bodyParams.isEmpty()) {
                query += (query.isEmpty() ? "" : "&") + encode(params.bodyParams);
            }
            String url = new HttpHostRewriter().rewriteUrl(this.url);
            conn = (HttpURLConnection) new URL(query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod(method.name());
            for (String[] h : params.headers) {
                conn.setRequestProperty(h[0], h[1]);
            }
            if (!get) {
                writeBody(conn);
            }
            int code = conn.getResponseCode();
            if (code >= 300) {
                InputStream err = conn.getErrorStream();
                // On an error status, msg here is the error body, or the status message when there
                // is no body; the library passes the exception's message, the reason phrase.
                String body = err == null ? conn.getResponseMessage() : new String(readAll(err), "UTF-8");
                deliver(null, new HttpException(code, conn.getResponseMessage()), body);
                return;
            }
            InputStream in = conn.getInputStream();
            Object result;
            if (target != null) {
                File parent = target.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                OutputStream out = new FileOutputStream(target);
                try {
                    copy(in, out);
                } finally {
                    out.close();
                }
                result = target;
            } else {
                result = new String(readAll(in), "UTF-8");
            }
            deliver(new ResponseInfo<T>((T) result), null, null);
        } catch (IOException e) {
            deliver(null, new HttpException(e), e.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void writeBody(HttpURLConnection conn) throws IOException {
        boolean multipart = false;
        for (Object[] p : params.bodyParams) {
            multipart |= p[1] instanceof File;
        }
        conn.setDoOutput(true);
        String boundary = UUID.randomUUID().toString();
        conn.setRequestProperty("Content-Type", multipart ? "multipart/form-data; boundary=" + boundary
                : "application/x-www-form-urlencoded; charset=UTF-8");
        OutputStream out = conn.getOutputStream();
        try {
            if (!multipart) {
                out.write(encode(params.bodyParams).getBytes("UTF-8"));
                return;
            }
            for (Object[] p : params.bodyParams) {
                StringBuilder head = new StringBuilder("--").append(boundary)
                        .append("\r\nContent-Disposition: form-data; name=\"").append(p[0]).append('"');
                if (p[1] instanceof File) {
                    head.append("; filename=\"").append(((File) p[1]).getName())
                            .append("\"\r\nContent-Type: application/octet-stream");
                }
                out.write(head.append("\r\n\r\n").toString().getBytes("UTF-8"));
                if (p[1] instanceof File) {
                    InputStream in = new FileInputStream((File) p[1]);
                    try {
                        copy(in, out);
                    } finally {
                        in.close();
                    }
                } else {
                    out.write(String.valueOf(p[1]).getBytes("UTF-8"));
                }
                out.write("\r\n".getBytes("UTF-8"));
            }
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    /**
     * Only onSuccess or onFailure is ever called; the library's handler also calls onStart first
     * and reports progress through onLoading.
     */
    private void deliver(final ResponseInfo<T> info, final HttpException error, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (cancelled) {
                    return;
                }
                if (error == null) {
                    callBack.onSuccess(info);
                } else {
                    callBack.onFailure(error, msg);
                }
            }
        });
    }

    private static String encode(List<? extends Object[]> pairs) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Object[] p : pairs) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(String.valueOf(p[0]), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(p[1]), "UTF-8"));
        }
        return sb.toString();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            copy(in, out);
        } finally {
            in.close();
        }
        return out.toByteArray();
    }
}
