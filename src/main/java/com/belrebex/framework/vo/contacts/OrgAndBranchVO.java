/*
 * branchVos starts as an empty list and organizationVo starts as null, until they are assigned.
 */
package com.belrebex.framework.vo.contacts;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One organisation of the user with the user's departments in it.
 */
public class OrgAndBranchVO implements Serializable {
    public OrganizationVo organizationVo;
    public List<BranchVo> branchVos = new ArrayList<BranchVo>();
}
