/*
 * A Runnable that saves a mail address with its personal name and also records the address as a
 * recent contact stamped with the current time. It runs on whatever thread executes it and reads
 * the session from DatabaseManager when it runs.
 */
package com.belrebex.framework.database.manager;

import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.database.generator.DaoSession;
import com.belrebex.framework.database.generator.MailAddressToName;
import com.belrebex.framework.database.generator.RecentMailContact;
import com.belrebex.mail.util.EmailValidator;

import java.util.Date;

class SaveMailAddressNameTask
    implements Runnable
{

    final DbMailAddressToNameManager manager;
    /**
     * The address and personal name come from this row, which is written as it is.
     */
    final MailAddressToName addressToName;

    SaveMailAddressNameTask(DbMailAddressToNameManager manager, MailAddressToName addressToName)
    {
        this.manager = manager;
        this.addressToName = addressToName;
    }

    @Override
    public void run()
    {
        // Null or invalid addresses are dropped without notice, and nothing is stored in either
        // table.
        if(addressToName == null || !EmailValidator.isValid(addressToName.getAddress()))
            return;
        // Without a session, nothing is written.
        DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        if(daoSession != null)
        {
            // The name mapping and the recent-contact row are written separately, not in one
            // transaction. The recent row is stamped with the current time in milliseconds.
            daoSession.getMailAddressToNameDao().insertOrReplace(addressToName);
            // insertOrReplace overwrites a stored row with the same key instead of failing.
            daoSession.getRecentMailContactDao().insertOrReplace(new RecentMailContact(addressToName.getAddress(), addressToName.getPersonalname(), Long.valueOf((new Date()).getTime())));
        }
    }
}
