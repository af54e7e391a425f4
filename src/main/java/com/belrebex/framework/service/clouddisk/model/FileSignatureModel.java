/*
 * getFileUrl passes on only signedUrl, or null when the reply held no model.
 */
package com.belrebex.framework.service.clouddisk.model;

/**
 * The signed address of a file (FileSignatureRequest, OrgFileSignatureRequest,
 * IntroductionRequest), read from the reply's JSON.
 */
public class FileSignatureModel {
    public String signedUrl;
}
