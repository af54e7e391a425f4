/*
 * Adds the sharer's name to the inherited entry fields, so isDirectory still picks how saveShared
 * stores it.
 */
package com.belrebex.framework.service.clouddisk.model;

/**
 * A file or directory another user shared with this user (ShareToMeRequest), read from the reply's
 * JSON: the entry and the name of the user who shared it.
 */
public class MyUDiskFile extends DiskFileModel {
    public String ownerName;
}
