/*
 * Plain pair of an organisation id and its display name, with a getter and a setter for each so
 * the page's JSON can be read and written.
 */
package com.belrebex.framework.vo.common;

/**
 * A company the web page can pick from; read from and written to the page as JSON.
 */
public class CompanyVo {
    private long orgId;
    private String orgName;

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }
}
