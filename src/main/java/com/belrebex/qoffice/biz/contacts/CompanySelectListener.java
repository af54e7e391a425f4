/*
 * Handles a pick in InviteActivity's company dialog by switching the activity to the chosen
 * organization and reloading its contacts.
 */
package com.belrebex.qoffice.biz.contacts;

import android.view.View;
import android.widget.AdapterView;

import com.dragon.freeza.util.AppPrefs;
import com.belrebex.framework.vo.common.CompanyVo;
import com.belrebex.qoffice.widget.dialog.ListDialog;

import java.util.List;

class CompanySelectListener implements android.widget.AdapterView.OnItemClickListener {
    final InviteActivity activity;
    final ListDialog dialog;
    final List companyList;

    CompanySelectListener(InviteActivity invateactivity, ListDialog listdialog, List list) {
        activity = invateactivity;
        dialog = listdialog;
        companyList = list;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        dialog.dismiss();
        // Position i indexes companyList directly, so this must be the same list that fills the
        // dialog's rows.
        CompanyVo companyvo = (CompanyVo) companyList.get(i);
        // Picking the current organization again only closes the dialog; nothing reloads.
        if (activity.orgId == companyvo.getOrgId()) {
            return;
        } else {
            activity.orgId = companyvo.getOrgId();
            // The adapter and the "invite_orgid" preference are updated before reloadContacts, so
            // the reload sees the new id.
            activity.adapter.setOrgId(activity.orgId);
            AppPrefs.getInstance().put("invite_orgid", activity.orgId);
            activity.reloadContacts();
            return;
        }
    }
}
