/*
 * Stores recently used mail contacts (RecentMailContactVo mapped to RecentMailContact rows keyed
 * by address) through greenDAO. Writes and deletes are posted to the injected Handler. Both
 * refresh methods drop entries whose address fails EmailValidator, and the batch refresh also
 * drops entries whose display name adds nothing beyond the address itself. query reads
 * synchronously and returns null instead of an empty list.
 */
package com.belrebex.framework.database.manager;

import android.os.Handler;

import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.database.generator.DaoSession;
import com.belrebex.framework.database.generator.RecentMailContact;
import com.belrebex.framework.vo.mailcontact.RecentMailContactVo;
import com.belrebex.mail.util.EmailValidator;
import com.belrebex.qoffice.util.StringUtils;

import de.greenrobot.dao.AbstractDao;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DbRecentMailContactManager {
    private Handler mHandler;

    public DbRecentMailContactManager(Handler handler) {
        this.mHandler = handler;
    }

    public void refresh(final RecentMailContactVo vo) {
        this.mHandler.post(new Runnable() {
            public void run() {
                // Validation happens inside the runnable. An invalid address is dropped silently
                // and no row is written.
                if(EmailValidator.isValid(vo.getAddress())) {
                    DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
                    if(daoSession != null) {
                        daoSession.getRecentMailContactDao().insertOrReplace(vo.getRecentMailContactFromDb());
                    }
                }

            }
        });
    }

    public void delete(final String address) {
        this.mHandler.post(new Runnable() {
            public void run() {
                DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
                if(daoSession != null) {
                    AbstractDao dao = daoSession.getRecentMailContactDao();
                    // The address is used as the primary key. delete is called only when a row for
                    // that address exists.
                    RecentMailContact obj = (RecentMailContact)dao.load(address);
                    if(obj != null) {
                        dao.delete(obj);
                    }
                }

            }
        });
    }

    public void refresh(final List<RecentMailContactVo> list) {
        // A null or empty list returns without posting anything.
        if(list != null && list.size() != 0) {
            final ArrayList dbList = new ArrayList();
            Iterator iterator = list.iterator();

            while(iterator.hasNext()) {
                RecentMailContactVo obj = (RecentMailContactVo)iterator.next();
                if(EmailValidator.isValid(obj.getAddress())) {
                    String address = obj.getAddress();
                    String personal = obj.getPersonal();
                    if(!StringUtils.isEmpty(personal) && !personal.equals(address) && !personal.equals(address.substring(0, address.lastIndexOf("@")))) {
                        dbList.add(obj.getRecentMailContactFromDb());
                    }
                }
            }

            this.mHandler.post(new Runnable() {
                public void run() {
                    DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
                    // Posted only if at least one entry passed the filters. Even so, the runnable
                    // writes the batch only when dbList is not empty, in one transaction.
                    if(daoSession != null && dbList.size() > 0) {
                        daoSession.getRecentMailContactDao().insertOrReplaceInTx(dbList);
                    }

                }
            });
        }

    }

    public List<RecentMailContactVo> query() {
        // Stays null when there is no session or the table is empty, so callers must check for
        // null. Otherwise the list follows loadAll's order.
        Object resultList = null;
        DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        if(daoSession != null) {
            AbstractDao dao = daoSession.getRecentMailContactDao();
            List objects = dao.loadAll();
            if(objects != null && objects.size() > 0) {
                resultList = new ArrayList();
                Iterator iterator = objects.iterator();

                while(iterator.hasNext()) {
                    RecentMailContact obj = (RecentMailContact)iterator.next();
                    RecentMailContactVo vo = new RecentMailContactVo();
                    vo.setRecentMailContactFromDb(obj);
                    ((List)resultList).add(vo);
                }
            }
        }

        return (List)resultList;
    }
}
