/*
 * getNamespace stores both fields through AccountManager before passing the model on.
 */
package com.belrebex.framework.service.clouddisk.model;

/**
 * The user's disk namespace and top directory (UserTopDirRequest), read from the reply's JSON.
 */
public class NamespaceModel {
    public String namespace;
    public String topDirId;
}
