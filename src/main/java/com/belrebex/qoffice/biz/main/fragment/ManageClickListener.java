/*
 * Opens the organization management web page at AppConfig.msignUrl for the organization given at
 * construction. The page is titled with the organization's name and keyed by its id, and an
 * analytics event is logged first.
 */
package com.belrebex.qoffice.biz.main.fragment;

import android.view.View;

import com.belrebex.framework.vo.contacts.OrgAndBranchVO;
import com.belrebex.qoffice.biz.common.CommonWebViewActivity;
import com.belrebex.uban.AppConfig;
import com.umeng.analytics.MobclickAgent;

class ManageClickListener implements View.OnClickListener {

    final ContactsFragment fragment;
    final OrgAndBranchVO vo;

    ManageClickListener(ContactsFragment fragment, OrgAndBranchVO vo) {
        this.fragment = fragment;
        this.vo = vo;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(fragment.getActivity(), "contactstab_manage_click");
        // vo.organizationVo must be set, because its name and id are read on every click.
        CommonWebViewActivity.openWithOrgId(fragment.getActivity(),
                AppConfig.msignUrl,
                vo.organizationVo.name,
                vo.organizationVo.id);
    }
}
