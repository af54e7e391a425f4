/*
 * Handles a pick in the sport screen's organization dialog. It stores the chosen id on the
 * fragment and in per-user preferences, shows the organization's name, posts an org-switch event,
 * reloads the about info and closes the dialog.
 */
package com.belrebex.qoffice.biz.pedometer;

import android.view.View;
import android.widget.AdapterView;

import com.dragon.freeza.util.AppPrefs;
import com.belrebex.framework.event.OrgSwitchEvent;
import com.belrebex.framework.vo.contacts.OrgAndBranchVO;

import de.greenrobot.event.EventBus;

class OrgItemClickListener implements AdapterView.OnItemClickListener {
    final SportFragment fragment;

    OrgItemClickListener(SportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The position is used as a direct index into orgList, so that list must be in the same
        // order as the dialog's rows.
        fragment.selectedOrgId = ((OrgAndBranchVO) fragment.orgList.get(i)).organizationVo.id;
        AppPrefs.getUserPrefs().put("pedometerorgid", fragment.selectedOrgId);
        fragment.tvSwitchTitle.setText(((OrgAndBranchVO) fragment.orgList.get(i)).organizationVo.name);
        EventBus.getDefault().post(new OrgSwitchEvent(1));
        // Runs after selectedOrgId is updated, so the reload sees the new organization.
        fragment.loadAboutInfo();
        fragment.orgDialog.dismiss();
    }
}
