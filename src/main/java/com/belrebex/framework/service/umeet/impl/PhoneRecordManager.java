/*
 * Serves the phone call history. Reader methods query local call records through DatabaseManager
 * inside Task.executeNow, pass them to handleRecord, which merges repeated entries and fills in
 * missing departments, and then post the merged list to the callback through the AppContext
 * handler. Delete methods ask CallRecordClient to delete on the server without waiting for its
 * answer, delete the same rows locally, and then hand the conversation manager whatever record
 * queryFirst now returns, so its phone entry matches the remaining history. syncRecord pulls new
 * server records starting from a seqId cursor kept in AppPrefs under phone_record_new, stores them
 * and moves that cursor forward.
 */
package com.belrebex.framework.service.umeet.impl;

import android.text.TextUtils;

import com.dragon.freeza.AppContext;
import com.dragon.freeza.BaseApplication;
import com.dragon.freeza.util.AppPrefs;
import com.belrebex.aace.ResultHolder;
import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.event.CallRecordEvent;
import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.umeet.IPhoneRecordManager;
import com.belrebex.framework.task.Task;
import com.belrebex.framework.vo.contacts.UserVo;
import com.belrebex.framework.vo.umeeting.PhoneMemberVo;
import com.belrebex.framework.vo.umeeting.PhoneRecordVo;
import com.belrebex.protocol.callrecord.CallRecord;
import com.belrebex.protocol.callrecord.CallRecordClient;
import com.belrebex.protocol.callrecord.ClearRecordsCallback;
import com.belrebex.protocol.callrecord.DeleteRecordsCallback;
import com.belrebex.uban.AppConfig;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PhoneRecordManager implements IPhoneRecordManager
{

    public PhoneRecordManager()
    {
    }

    /**
     * Runs the multi-record query inside the Runnable given to Task.executeNow, so the database
     * read happens there and the callback is reached later through handleRecord's post, never
     * directly from this call.
     */
    @Override
    public void getAllRecord(final ApiCallback<List<PhoneRecordVo>> callback)
    {
        Task.executeNow(new Runnable() {

            @Override
            public void run()
            {
                handleRecord(DatabaseManager.getInstance().getPhoneRecordManager().queryMulti(), callback);
            }
        });
    }

    /**
     * The callback is only reached when the record queryFirst returns exists and is a single
     * missed call. Otherwise the Runnable ends without calling handleRecord, so the caller gets no
     * answer at all, not even an empty list.
     */
    @Override
    public void getUnreceiverRecord(final ApiCallback<List<PhoneRecordVo>> callback)
    {
        Task.executeNow(new Runnable() {

            @Override
            public void run()
            {
                PhoneRecordVo lastRecord = DatabaseManager.getInstance().getPhoneRecordManager().queryFirst();
                if(lastRecord != null && lastRecord.isSingleMissed())
                    handleRecord(DatabaseManager.getInstance().getPhoneRecordManager().queryUnreceiver(), callback);
            }
        });
    }

    /**
     * Collapses the list into display entries and persists any departments it fills in. The merged
     * list reuses the input objects, so count and department are changed on the caller's records
     * themselves. A null or empty list still reaches the callback, as an empty list.
     */
    final void handleRecord(List<PhoneRecordVo> list, final ApiCallback<List<PhoneRecordVo>> callback)
    {
        final List<PhoneRecordVo> merged = new ArrayList<>();
        List<PhoneRecordVo> changed = new ArrayList<>();
        if(list != null && list.size() > 0)
        {
            for(PhoneRecordVo record : list)
            {
                // records with the same tag, date, type and read state are shown as one entry
                boolean found = false;
                // The inner scan is linear over the entries kept so far, so a list of n records
                // costs up to n times n comparisons.
                for(PhoneRecordVo existing : merged)
                {
                    boolean unread = record.isUnread();
                    boolean existingUnread = existing.isUnread();
                    if(record.MD5Tag.equals(existing.MD5Tag) && record.date.equals(existing.date) && record.type == existing.type
                            && unread == existingUnread)
                    {
                        // Example: three records share tag, date and type, two unread and one
                        // read. The first unread record starts at count 1, the second raises it to
                        // 2, and the read record becomes its own entry with count 1.
                        existing.count++;
                        found = true;
                        break;
                    }
                }
                if(!found)
                {
                    // A stored count of 0 is treated as one call so that later matches count from
                    // 1. A nonzero stored count is kept and increased from there.
                    if(record.count == 0)
                        record.count = 1;
                    // Only the first record of each group is looked at. Only single meetings that
                    // have members and no department yet get a department, so records that already
                    // have one are never written back.
                    if(record.isSingleMeeting() && TextUtils.isEmpty(record.department) && record.umeetMembers != null
                            && record.umeetMembers.size() > 0)
                    {
                        PhoneMemberVo member = record.getP2pMember();
                        if(member != null)
                        {
                            long uid = 0L;
                            try
                            {
                                // A member whose user id fails to parse leaves uid at 0, and the
                                // check below then skips the lookup for that record.
                                uid = Long.valueOf(member.getUserId());
                            }
                            catch(Exception e)
                            {
                                // user id is not a number
                            }
                            if(uid > 0L)
                            {
                                // Local contacts are tried before the friend list. A known contact
                                // supplies its orgName, and a friend who is not a contact gets the
                                // my_friends string instead. Records matching neither stay without
                                // a department and are not saved.
                                UserVo user = DatabaseManager.getInstance().getContactManager().getUserByUid(uid);
                                if(user != null)
                                {
                                    record.department = user.orgName;
                                    changed.add(record);
                                } else
                                if(ServiceManager.getInstance().getFriendManager().getFriend("" + uid) != null)
                                {
                                    record.department = BaseApplication.getInstance().getString(R.string.my_friends);
                                    changed.add(record);
                                }
                            }
                        }
                    }
                    merged.add(record);
                }
            }
            if(changed.size() > 0)
            {
                // Writes only the records whose department was filled in during this pass. Because
                // it runs before the callback is posted, the next query already sees the
                // departments and does not repeat the lookups.
                DatabaseManager.getInstance().getPhoneRecordManager().refresh(changed, false);
            }
        }
        // The callback always runs through the AppContext handler, not on the Runnable's own
        // thread. The list it receives is the final merged list, which is why merged is declared
        // final.
        AppContext.getInstance().getHandler().post(new Runnable() {

            @Override
            public void run()
            {
                callback.onDataReceived(merged);
            }
        });
    }

    @Override
    public void getMultiAllRecord(final ApiCallback<List<PhoneRecordVo>> callback)
    {
        Task.executeNow(new Runnable() {

            @Override
            public void run()
            {
                handleRecord(DatabaseManager.getInstance().getPhoneRecordManager().queryAllMulti(), callback);
            }
        });
    }

    @Override
    public void getRecord(final String tag, final String date, final int type, final ApiCallback<List<PhoneRecordVo>> callback)
    {
        Task.executeNow(new Runnable() {

            @Override
            public void run()
            {
                handleRecord(DatabaseManager.getInstance().getPhoneRecordManager().query(tag, date, type), callback);
            }
        });
    }

    @Override
    public void getMissedRecord(final String tag, final String date, final int type, final ApiCallback<List<PhoneRecordVo>> callback)
    {
        Task.executeNow(new Runnable() {

            @Override
            public void run()
            {
                handleRecord(DatabaseManager.getInstance().getPhoneRecordManager().queryMissed(tag, date, type), callback);
            }
        });
    }

    @Override
    public void getReceivedRecord(final String tag, final String date, final int type, final ApiCallback<List<PhoneRecordVo>> callback)
    {
        Task.executeNow(new Runnable() {

            @Override
            public void run()
            {
                handleRecord(DatabaseManager.getInstance().getPhoneRecordManager().queryReceived(tag, date, type), callback);
            }
        });
    }

    @Override
    public void delRecordByTag(String tag, int type)
    {
        // Database work here runs on the caller's thread, since no Task is used. The list is
        // expected to be non-null here, unlike in delRecordByTagAndTime.
        List<PhoneRecordVo> list = DatabaseManager.getInstance().getPhoneRecordManager().query(tag, "", type);
        if(list.size() > 0)
        {
            ArrayList<Long> seqIds = new ArrayList<>();
            for(PhoneRecordVo record : list)
                seqIds.add(Long.valueOf(record.seqId));
            // Each record's seqId identifies it to the server. The request is sent and its return
            // code ignored, so the local delete below happens whether or not the server delete
            // succeeds.
            CallRecordClient.getInstance().deleteRecords(AppConfig.appType, seqIds, new DeleteRecordsCallback() {

                @Override
                protected void process(int retCode)
                {
                    // the server result is not used
                }
            });
            // Local rows must be gone before getLastHistory runs, so that the conversation manager
            // receives the newest remaining record instead of one that was just deleted.
            DatabaseManager.getInstance().getPhoneRecordManager().delete(list);
            ServiceManager.getInstance().getConversationManager().refreshPhoneRecord(getLastHistory());
            // A CallRecordEvent carrying null tells EventBus subscribers that the call history
            // changed, without naming a record.
            EventBus.getDefault().post(new CallRecordEvent(null));
        }
    }

    @Override
    public void delRecordByTagAndTime(String tag, String date, int type, boolean missed)
    {
        List<PhoneRecordVo> list;
        // The missed flag picks the query, so only missed calls of that tag, date and type are
        // removed when it is set, and every matching call otherwise.
        if(missed)
        {
            list = DatabaseManager.getInstance().getPhoneRecordManager().queryMissed(tag, date, type);
        } else
        {
            list = DatabaseManager.getInstance().getPhoneRecordManager().query(tag, date, type);
        }
        if(list != null && list.size() > 0)
        {
            ArrayList<Long> seqIds = new ArrayList<>();
            for(PhoneRecordVo record : list)
                seqIds.add(Long.valueOf(record.seqId));
            CallRecordClient.getInstance().deleteRecords(AppConfig.appType, seqIds, new DeleteRecordsCallback() {

                @Override
                protected void process(int retCode)
                {
                    // the server result is not used
                }
            });
            DatabaseManager.getInstance().getPhoneRecordManager().delete(list);
            ServiceManager.getInstance().getConversationManager().refreshPhoneRecord(getLastHistory());
            EventBus.getDefault().post(new CallRecordEvent(null));
        }
    }

    @Override
    public void delAllMulti()
    {
        // Clears server and local records of type 2, then refreshes the conversation entry from
        // what is left. Unlike the other delete methods, this one posts no CallRecordEvent.
        CallRecordClient.getInstance().deleteRecordsByType(2, AppConfig.appType, new ClearRecordsCallback() {

            @Override
            protected void process(int retCode)
            {
                // the server result is not used
            }
        });
        DatabaseManager.getInstance().getPhoneRecordManager().deleteRecordByType(2);
        ServiceManager.getInstance().getConversationManager().refreshPhoneRecord(getLastHistory());
    }

    @Override
    public void delAll()
    {
        CallRecordClient.getInstance().deleteRecordsByType(-1, AppConfig.appType, new ClearRecordsCallback() {

            @Override
            protected void process(int retCode)
            {
                // the server result is not used
            }
        });
        DatabaseManager.getInstance().getPhoneRecordManager().deleteAll();
        // Nothing remains after deleteAll, so the conversation manager receives null instead of a
        // queryFirst result.
        ServiceManager.getInstance().getConversationManager().refreshPhoneRecord(null);
    }

    @Override
    public void syncRecord()
    {
        Task.executeNow(new Runnable() {

            @Override
            public void run()
            {
                // The stored seqId is the sync cursor. It is 0 when nothing has been synced yet,
                // and that also makes the refresh below pass true.
                long lastSeqId = AppPrefs.getInstance().getLong("phone_record_new", 0L);
                ArrayList<CallRecord> list = new ArrayList<>();
                ResultHolder holder = new ResultHolder();
                // At most 100 records are fetched per call. Any nonzero return code drops the
                // whole sync, leaving the cursor and database untouched.
                if(CallRecordClient.getInstance().fetchRecords(lastSeqId, 100, AppConfig.appType, false, list, holder) == 0)
                {
                    ArrayList<PhoneRecordVo> records = new ArrayList<>();
                    for(CallRecord callRecord : list)
                    {
                        // Records without an MD5 tag or date are dropped, because handleRecord
                        // groups records by exactly these fields.
                        if(TextUtils.isEmpty(callRecord.getMd5Tag()) || TextUtils.isEmpty(callRecord.getDate()))
                            continue;
                        PhoneRecordVo record = new PhoneRecordVo(callRecord);
                        ArrayList<PhoneMemberVo> members = record.umeetMembers;
                        if(members != null && members.size() > 0)
                        {
                            // use the contact's name for members found in the local contacts
                            for(PhoneMemberVo member : members)
                            {
                                if(TextUtils.isEmpty(member.getUserId()))
                                    continue;
                                long uid;
                                try
                                {
                                    // Members with an empty or non-numeric user id keep the name
                                    // that came with the server record. Only members that match a
                                    // local contact get the contact's name.
                                    uid = Long.parseLong(member.getUserId());
                                }
                                catch(NumberFormatException e)
                                {
                                    // user id is not a number
                                    continue;
                                }
                                UserVo user = DatabaseManager.getInstance().getContactManager().getUserByUid(uid);
                                if(user != null)
                                    member.setName(user.name);
                            }
                        }
                        records.add(record);
                    }
                    // The second argument is true only when no cursor was stored yet. refresh is
                    // called even when every fetched record was filtered out.
                    DatabaseManager.getInstance().getPhoneRecordManager().refresh(records, lastSeqId == 0L);
                    if(records.size() > 0)
                    {
                        // The cursor advances to the seqId of the first stored record, and that
                        // same record is handed to the conversation manager. If no record survives
                        // the filter, the cursor stays as it was and the next sync asks from the
                        // same point.
                        AppPrefs.getInstance().putLong("phone_record_new", records.get(0).seqId);
                        ServiceManager.getInstance().getConversationManager().refreshPhoneRecord(records.get(0));
                    }
                }
            }
        });
    }

    private PhoneRecordVo getLastHistory()
    {
        return DatabaseManager.getInstance().getPhoneRecordManager().queryFirst();
    }
}
