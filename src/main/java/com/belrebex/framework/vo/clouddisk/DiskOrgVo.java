/*
 * Holds the values that identify an organisation's disk; orgId can be set but has no getter here,
 * so only namespace and topDirId are read back.
 */
package com.belrebex.framework.vo.clouddisk;

/**
 * The cloud disk of one organisation: its namespace and top directory, kept as JSON in the prefs.
 */
public class DiskOrgVo {
    private long orgId;
    private String namespace;
    private String topDirId;

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public String getTopDirId() {
        return topDirId;
    }

    public void setTopDirId(String topDirId) {
        this.topDirId = topDirId;
    }
}
