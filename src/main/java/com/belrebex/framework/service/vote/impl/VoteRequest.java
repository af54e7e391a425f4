/*
 * Adapts one vote-server call to BaseRequest: it builds the full URL, adds the account token
 * header, supplies the form parameters and passes the reply text on unchanged.
 */
package com.belrebex.framework.service.vote.impl;

import com.android.volley.Response;
import com.belrebex.framework.service.BaseRequest;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.uban.AppConfig;

import java.util.Map;

/**
 * A call to the vote server: the path under AppConfig.voteApiUrl, the form parameters (null for
 * none) and the reply's text, which VoteManager reads.
 */
class VoteRequest extends BaseRequest<String> {

    private final Map<String, String> params;

    VoteRequest(int method, String path, Map<String, String> params, Response.Listener<String> listener,
                Response.ErrorListener errorListener) {
        // The URL is voteApiUrl followed directly by path, with nothing inserted between them.
        super(method, AppConfig.voteApiUrl + path, listener, errorListener);
        this.params = params;
    }

    @Override
    protected void setHeaderParams(Map<String, String> headers) {
        // Every request carries the account's JSON token in a header named token.
        headers.put("token", AccountManager.getInstance().getHttpJsonToken());
    }

    @Override
    protected Map<String, String> getPostParams() {
        // Returns the map VoteManager built, which is null for the GET and DELETE calls.
        return params;
    }

    @Override
    protected String parseJson(String json) {
        // Nothing is parsed here; VoteManager's listener does the Gson step.
        return json;
    }
}
