package com.belrebex.framework.service.clouddisk.model;

/**
 * A file or directory of a disk listing (UserDirSubsRequest, DiskTrashRequest), read from the
 * reply's JSON.
 */
public class DiskFileModel {
}
