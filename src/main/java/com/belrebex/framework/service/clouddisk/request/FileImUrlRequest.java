/*
 * Fetches a signed URL for an im-shared file, passing the file id and the sender's id as headers
 * instead of in the URL or a body. Replies are checked by status code before parsing, and parsing
 * extracts the "signedUrl" field from the JSON object.
 */
package com.belrebex.framework.service.clouddisk.request;

import com.android.volley.VolleyError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.belrebex.framework.service.BaseRequest;
import com.belrebex.framework.service.login.AccountManager;

import java.util.Map;

import org.json.JSONObject;

/**
 * 获取im文件的urlrequest
 */
public class FileImUrlRequest extends BaseRequest<String> {

    private String fileId;
    /**
     * The sender's user id, sent as the "fromUserId" header.
     */
    private String fromUserId;

    public FileImUrlRequest(String fileId, String fromUserId, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(0, "https://storage.corp.example/udisk/imshare/files/charge/signedurl", listener, errorListener);
        this.fileId = fileId;
        this.fromUserId = fromUserId;
    }

    @Override
    protected void setHeaderParams(Map<String, String> headerParams) {
        // All three values travel as headers; getPostParams returns null, so no form parameters
        // are sent.
        headerParams.put("token", AccountManager.getInstance().getHttpJsonToken());
        headerParams.put("fileId", fileId);
        headerParams.put("fromUserId", fromUserId);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {

        // Only exactly 200 is passed to the normal parse; any other value is wrapped in a
        // VolleyError's networkResponse so callers can tell it apart from a null URL.
        if (response.statusCode == 200) {
            return super.parseNetworkResponse(response);
        }
        else {
            // 把response的状态码以error的形式传递过去
            VolleyError error = new VolleyError(response);
            return Response.error(error);
        }
    }

    @Override
    protected Map<String, String> getPostParams() {
        return null;
    }

    @Override
    protected String parseJson(String content) {
        // getString throws if "signedUrl" is absent or the content is not a JSON object, and both
        // cases end in the catch with a null result. For example, {"signedUrl":"x"} yields "x".
        String url = null;
        try {
            JSONObject jsonObject = new JSONObject(content);
            url = jsonObject.getString("signedUrl");
        }
        catch (Exception e) {

            e.printStackTrace();
            url = null;
        }

        return url;
    }

}
