/*
 * Creates a file entry on the third-party-storage endpoint from the file's path, size and MIME
 * type in the account's namespace. All four values are sent as form parameters with the token
 * header, and the JSON reply is parsed into a CreateFileModel for the listener.
 */
package com.belrebex.framework.service.clouddisk.request;

import com.android.volley.Response;
import com.dragon.freeza.util.AppLogger;
import com.google.gson.Gson;
import com.belrebex.framework.service.BaseRequest;
import com.belrebex.framework.service.clouddisk.model.CreateFileModel;
import com.belrebex.framework.service.login.AccountManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 创建网盘文件
 * 
 */
public class CreateFileRequest extends BaseRequest<CreateFileModel> {

    private String namespace;

    private String filePath;

    /**
     * The size is carried as a string and sent exactly as given, so the caller decides its unit
     * and format.
     */
    private String fileSize;

    private String mimeType;

    public CreateFileRequest(String filePath, String fileSize, String mimeType, Response.Listener<CreateFileModel> listener,
            Response.ErrorListener errorListener) {
        super(2, "https://storage.corp.example/udisk/files/thirdstorage", listener, errorListener);
        this.filePath = filePath;
        this.fileSize = fileSize;
        // As in CreateDirRequest, the namespace is fixed when the request is constructed.
        this.namespace = AccountManager.getInstance().getNamespace();
        this.mimeType = mimeType;
    }

    @Override
    protected void setHeaderParams(Map<String, String> headerParams) {
        headerParams.put("token", AccountManager.getInstance().getHttpJsonToken());
    }

    @Override
    protected Map<String, String> getPostParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("filePath", filePath);
        params.put("fileSize", fileSize);
        params.put("namespace", namespace);
        params.put("mimeType", mimeType);
        return params;
    }

    @Override
    protected CreateFileModel parseJson(String content) {
        CreateFileModel model = null;
        try {
            Gson gson = new Gson();
            model = gson.fromJson(content, CreateFileModel.class);
            // For empty content Gson returns null, so this toString call throws; the catch below
            // then turns that case into a null result.
            AppLogger.debug("=======", model.toString());

        }
        catch (Exception ex) {

            ex.printStackTrace();
            // Resetting to null means that a model parsed before a later statement failed never
            // reaches the listener.
            model = null;
        }

        return model;

    }

}
