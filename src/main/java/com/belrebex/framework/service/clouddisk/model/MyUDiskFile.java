package com.belrebex.framework.service.clouddisk.model;

/**
 * An entry of the user's disk overview (ShareToMeRequest), read from the reply's JSON.
 */
public class MyUDiskFile {
}
