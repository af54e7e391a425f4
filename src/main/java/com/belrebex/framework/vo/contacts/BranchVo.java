/*
 * Identity is the pair orgId and departmentId; name is ignored by equals and hashCode.
 */
package com.belrebex.framework.vo.contacts;

import java.io.Serializable;

/**
 * A department of an organisation.
 */
public class BranchVo implements Serializable {
    public long departmentId;
    public long orgId;
    public String name;

    /** The same department of the same organisation. */
    @Override
    public boolean equals(Object o) {
        return o instanceof BranchVo && ((BranchVo) o).orgId == orgId && ((BranchVo) o).departmentId == departmentId;
    }

    @Override
    public int hashCode() {
        // Casting the long to int keeps equal pairs on equal hashes; e.g. orgId 2 and departmentId
        // 5 give 2*31+5 = 67.
        return (int) (orgId * 31 + departmentId);
    }
}
