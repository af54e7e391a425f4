package com.belrebex.framework.vo.contacts;

import java.io.Serializable;

/**
 * A department of an organisation.
 */
public class BranchVo implements Serializable {
    public long departmentId;
    public long orgId;
    public String name;
}
