package com.belrebex.framework.service.clouddisk.model;

/**
 * An entry of an organisation-shared directory (OrgShareRequest), read from the reply's JSON.
 */
public class DiskOrgShareModel {
}
