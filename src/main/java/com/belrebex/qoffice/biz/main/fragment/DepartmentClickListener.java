/*
 * After logging the click to two analytics trackers, opens OrgStructActivity for the branch whose
 * BranchVo is stored as the clicked view's tag. It passes the branch's organization id, department
 * id and name, plus the flag given at construction.
 */
package com.belrebex.qoffice.biz.main.fragment;

import android.content.Intent;
import android.view.View;

import com.belrebex.framework.service.file.DataClick;
import com.belrebex.framework.vo.contacts.BranchVo;
import com.belrebex.qoffice.biz.contacts.OrgStructActivity;
import com.umeng.analytics.MobclickAgent;

class DepartmentClickListener implements View.OnClickListener {

    final ContactsFragment fragment;
    final boolean isDepartment;

    DepartmentClickListener(ContactsFragment fragment, boolean isDepartment) {
        this.fragment = fragment;
        this.isDepartment = isDepartment;
    }

    @Override
    public void onClick(View view) {
        MobclickAgent.onEvent(fragment.context, "department_click");
        DataClick.onEvent(304);
        // The clicked view must carry a BranchVo tag, because any other tag fails this cast.
        BranchVo branchVo = (BranchVo) view.getTag();
        Intent intent = new Intent(fragment.context, OrgStructActivity.class);
        intent.putExtra("orgId", branchVo.orgId);
        intent.putExtra("departmentId", branchVo.departmentId);
        intent.putExtra("name", branchVo.name);
        intent.putExtra("isDepartment", this.isDepartment);
        fragment.startActivity(intent);
    }
}
