/*
 * The sender sets success and orgs after construction; orgs stays null until it is set.
 */
package com.belrebex.framework.event;

import com.belrebex.framework.vo.contacts.OrgAndBranchVO;

import java.util.List;

/**
 * The user's organisations were loaded, or failed to load.
 */
public class OrgListEvent {
    public boolean success;
    public List<OrgAndBranchVO> orgs;
}
