/*
 * Holds the id of the created directory, which createDir passes to its callback as is.
 */
package com.belrebex.framework.service.clouddisk.model;

/**
 * The directory CreateDirRequest made, read from the reply's JSON.
 */
public class CreateDirModel {
    public String id;
}
