/*
 * Finds the user's authorized organizations that have no organization e-mail bound yet. If the
 * given address already belongs to a known contact, the result is empty. Otherwise every
 * authorized org whose stored org e-mail is empty is collected. The callback receives a list,
 * possibly empty but never null, on the thread that runs this task.
 */
package com.belrebex.mail.manager;

import android.text.TextUtils;

import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.vo.contacts.OrgAndBranchVO;
import com.belrebex.framework.vo.contacts.UserVo;

import java.util.ArrayList;
import java.util.List;

class FindUnboundOrgsTask implements Runnable {
    final ApiCallback callback;
    final String mail;
    final MailManager manager;

    public void run() {
        UserVo userVo;
        userVo = DatabaseManager.getInstance().getContactManager().getUserByMail(mail);
        List unboundOrgs = new ArrayList();
        // A known contact for this address skips the search entirely.
        if (userVo == null) {
            List orgs = AccountManager.getInstance().getAuthOrgs();
            if (orgs != null && orgs.size() > 0) {
                for (int j = 0; j < orgs.size(); j++) {
                    String orgEmail = DatabaseManager.getInstance().getContactManager().getMyOrgEmail(((OrgAndBranchVO) orgs.get(j)).organizationVo.id);
                    // TextUtils.isEmpty treats both null and "" as unbound.
                    if (TextUtils.isEmpty(orgEmail)) {
                        unboundOrgs.add(orgs.get(j));
                    }
                }
            }
        }

        callback.onDataReceived(unboundOrgs);
    }

    FindUnboundOrgsTask(MailManager mailmanager, String s, ApiCallback apicallback) {
        super();
        manager = mailmanager;
        mail = s;
        callback = apicallback;
    }
}
