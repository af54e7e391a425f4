package com.belrebex.framework.service.clouddisk.model;

/**
 * A file the user shared with others (MyShareRequest), read from the reply's JSON.
 */
public class DiskUserShareModel {
}
