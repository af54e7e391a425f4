/*
 * Implements IVoteManager on volley. Each public method picks the HTTP method, the path and the
 * form parameters, then hands them to send together with the expected reply type. send queues a
 * VoteRequest, reads the reply text with Gson and turns the outcome into one onDataReceived or
 * onException call.
 */
package com.belrebex.framework.service.vote.impl;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.service.UrlConstant;
import com.belrebex.framework.service.vote.IVoteManager;
import com.belrebex.framework.service.vote.model.Vote;
import com.belrebex.framework.vo.im.VoteVo;
import com.dragon.freeza.AppContext;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends each call as a volley request; replies are JSON read with Gson into the callback's type.
 */
public class VoteManager implements IVoteManager {

    @Override
    public void createVote(Vote vote, boolean fromIm, ApiCallback<VoteVo> callback) {
        Gson gson = new Gson();
        Map<String, String> params = new HashMap<String, String>();
        params.put("subject", vote.subject);
        // Lists go as JSON text inside a single form field, so options becomes one JSON array of
        // Option objects.
        params.put("options", gson.toJson(vote.options));
        // Numbers and booleans go as text: optCanSelect 2 becomes "2" and seeName true becomes
        // "true".
        params.put("optCanSelect", String.valueOf(vote.optCanSelect));
        params.put("endTime", vote.endTime);
        params.put("attenders", gson.toJson(vote.attenders));
        params.put("seeResult", String.valueOf(vote.seeResult));
        params.put("seeName", String.valueOf(vote.seeName));
        params.put("publicResultTime", String.valueOf(vote.publicResultTime));
        params.put("fromIm", String.valueOf(fromIm));
        send(Request.Method.POST, UrlConstant.path_create_new_vote, params, VoteVo.class, callback);
    }

    @Override
    public void getVoteList(ApiCallback<List<Vote>> callback) {
        // The anonymous TypeToken subclass keeps the List<Vote> element type, which erasure would
        // otherwise lose.
        send(Request.Method.GET, UrlConstant.path_get_vote_list, null, new TypeToken<List<Vote>>() {
        }.getType(), callback);
    }

    @Override
    public void getVote(String voteId, ApiCallback<Vote> callback) {
        // The id is appended straight to the path, and no separator is added here.
        send(Request.Method.GET, UrlConstant.path_del_vote + voteId, null, Vote.class, callback);
    }

    @Override
    public void castVote(String voteId, List<String> optionIds, ApiCallback<Void> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("voteId", voteId);
        params.put("options", new Gson().toJson(optionIds));
        // A null type means the callback gets null on success.
        send(Request.Method.POST, UrlConstant.path_cast_a_vote, params, null, callback);
    }

    @Override
    public void deleteVote(String voteId, ApiCallback<Void> callback) {
        send(Request.Method.DELETE, UrlConstant.path_del_vote + voteId, null, null, callback);
    }

    /**
     * A null type answers null (the reply is only a success). An error answers the HTTP status, or 0
     * when there was no reply.
     */
    private <T> void send(int method, String path, Map<String, String> params, final Type type,
                          final ApiCallback<T> callback) {
        AppContext.getInstance().addRequest(new VoteRequest(method, path, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                T data = null;
                try {
                    // With no type the reply text is not parsed at all.
                    if (type != null) {
                        data = new Gson().fromJson(response, type);
                    }
                } catch (Exception e) {
                    callback.onException(0, e.getMessage());
                    return;
                }
                // Gson gives null for an empty reply, so data can be null even when a type was
                // given.
                callback.onDataReceived(data);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // networkResponse is null when no HTTP reply came back, for example on a timeout
                // or with no connection, and the code reported is then 0.
                callback.onException(error.networkResponse == null ? 0 : error.networkResponse.statusCode,
                        error.getMessage());
            }
        }));
    }
}
