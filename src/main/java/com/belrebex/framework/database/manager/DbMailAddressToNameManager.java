/*
 * Stores mail-address-to-name pairs and looks names up by address. insert posts a
 * SaveMailAddressNameTask to the Handler, so the row is saved later on that thread. query reads
 * synchronously and returns "" when there is no session or no match.
 */
package com.belrebex.framework.database.manager;

import android.os.Handler;

import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.database.generator.DaoSession;
import com.belrebex.framework.database.generator.MailAddressToName;
import com.belrebex.framework.database.generator.MailAddressToNameDao;

import de.greenrobot.dao.query.Query;

public class DbMailAddressToNameManager
{

    private Handler mHandler;

    public DbMailAddressToNameManager(Handler handler)
    {
        mHandler = handler;
    }

    public void insert(MailAddressToName mailAddressToName)
    {
        mHandler.post(new SaveMailAddressNameTask(this, mailAddressToName));
    }

    public String query(String s)
    {
        String name = "";
        DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        if(daoSession != null)
        {
            Query<MailAddressToName> query = daoSession.getMailAddressToNameDao().queryBuilder().where(MailAddressToNameDao.Properties.Address.eq(s)).build();
            // Each query.list() call runs the query again, so this can run it up to three times.
            // When several rows share the address, the first one's name is used.
            if(query != null && query.list() != null && query.list().size() > 0)
                name = query.list().get(0).getPersonalname();
        }
        return name;
    }
}
