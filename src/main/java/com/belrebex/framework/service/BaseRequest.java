/*
 * Extends Volley's Request. getHeaders builds the header map and lets the subclass add to it, and
 * getParams forwards to getPostParams. parseNetworkResponse turns the bytes into T on Volley's
 * worker thread, and deliverResponse then hands the result to the listener on the main thread.
 */
package com.belrebex.framework.service;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * A volley request whose subclasses give the headers, the form parameters of the body (null for
 * none) and the parsing of the response text. With isGZip the response is asked for gzipped and
 * unpacked when the server sends it so.
 */
public abstract class BaseRequest<T> extends Request<T> {

    private final Response.Listener<T> listener;

    public BaseRequest(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    protected abstract void setHeaderParams(Map<String, String> headers);

    protected abstract Map<String, String> getPostParams();

    protected abstract T parseJson(String json);

    protected boolean isGZip() {
        return false;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        // The gzip header is added before setHeaderParams runs, so a subclass can overwrite or
        // remove it.
        if (isGZip()) {
            headers.put("Accept-Encoding", "gzip");
        }
        setHeaderParams(headers);
        return headers;
    }

    @Override
    protected Map<String, String> getParams() {
        return getPostParams();
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            byte[] data = response.data;
            // Decompression depends on the response's Content-Encoding, not on isGZip, because a
            // server may ignore the request and send plain text.
            if (response.headers != null && "gzip".equalsIgnoreCase(response.headers.get("Content-Encoding"))) {
                data = unzip(data);
            }
            // parseCharset reads the charset from Content-Type and falls back to UTF-8 when none
            // is given.
            String json = new String(data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            return Response.success(parseJson(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (IOException e) {
            return Response.error(new ParseError(e));
        }
    }

    private static byte[] unzip(byte[] data) throws IOException {
        InputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads in 4 KB chunks until read reports the end of the stream, and appends each chunk to
        // out.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    @Override
    protected void deliverResponse(T response) {
        // With a null listener the result is dropped; errors still go to the error listener.
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
