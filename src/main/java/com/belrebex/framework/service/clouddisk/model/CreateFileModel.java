package com.belrebex.framework.service.clouddisk.model;

/**
 * The file entry CreateFileRequest made for an upload to third-party storage, read from the reply's
 * JSON.
 */
public class CreateFileModel {
}
