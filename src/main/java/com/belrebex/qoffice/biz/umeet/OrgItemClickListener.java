/*
 * Handles a pick in the switch-company list dialog. It shows the chosen organization's name in the
 * activity, saves its id through UmeetSessionStore.saveOrgVersion and closes the dialog.
 */
package com.belrebex.qoffice.biz.umeet;

import android.view.View;
import android.widget.AdapterView;

import com.belrebex.framework.vo.contacts.OrgAndBranchVO;
import com.belrebex.qoffice.widget.dialog.ListDialogAdapter;

class OrgItemClickListener implements AdapterView.OnItemClickListener {
    final GroupPhoneRecordsActivity activity;

    OrgItemClickListener(final GroupPhoneRecordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        // The list's adapter must be a ListDialogAdapter whose items are OrgAndBranchVO, or these
        // casts throw ClassCastException.
        final OrgAndBranchVO orgAndBranchVO = (OrgAndBranchVO) ((ListDialogAdapter) adapterView.getAdapter()).getItem(position);
        this.activity.selectedOrgText.setText(orgAndBranchVO.organizationVo.name);
        // The id is stored as a string. SinglePhoneCallActivity reads it back through
        // getOrgVersion as its sessionId.
        UmeetSessionStore.saveOrgVersion(this.activity, "" + orgAndBranchVO.organizationVo.id);
        this.activity.switchCompanyDialog.dismiss();
    }
}
