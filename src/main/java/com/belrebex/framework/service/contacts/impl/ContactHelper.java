/*
 * A single enum constant, so every ContactManager shares this one state. The two department lists
 * are guarded by the constant's monitor, which recycle also holds. myOrgs and changed are volatile
 * and are written without that lock.
 */
package com.belrebex.framework.service.contacts.impl;

import com.belrebex.framework.vo.contacts.BranchVo;
import com.belrebex.framework.vo.contacts.OrgAndBranchVO;

import java.util.ArrayList;
import java.util.List;

/**
 * The session's contacts kept in memory: the user's organisations with his departments, the
 * departments he works in and his frequent departments. recycle drops them at logout.
 */
public enum ContactHelper {
    INSTANCE;

    /** Null until loaded. */
    volatile List<OrgAndBranchVO> myOrgs;
    /**
     * Grows only through addMyDepartment, which skips entries already present by equals.
     */
    final List<BranchVo> myDepartments = new ArrayList<BranchVo>();
    final List<BranchVo> frequentDepartments = new ArrayList<BranchVo>();
    /** Set when a sync found the contacts changed. */
    volatile boolean changed;

    public synchronized void recycle() {
        myOrgs = null;
        myDepartments.clear();
        frequentDepartments.clear();
        changed = false;
    }
}
