/*
 * upload reads both fields, and a missing signedUrl fails that file before any bytes are sent.
 */
package com.belrebex.framework.service.clouddisk.model;

/**
 * The file entry CreateFileRequest made for an upload to third-party storage, read from the reply's
 * JSON.
 */
public class CreateFileModel {
    /** The new file's id, and the signed address its bytes are PUT to. */
    public String fileId;
    public String signedUrl;
}
