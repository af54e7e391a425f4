/*
 * Posted by DbPhoneRecordManager.refresh, this task runs on the handler thread. It turns each
 * PhoneRecordVo into its row, writes all rows at once and then posts a CallRecordEvent on the
 * default EventBus.
 */
package com.belrebex.framework.database.manager;

import com.belrebex.framework.event.CallRecordEvent;
import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.database.generator.DaoSession;
import com.belrebex.framework.database.generator.PhoneRecord;
import com.belrebex.framework.vo.umeeting.PhoneRecordVo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Posted task that saves call records and then announces the first record.
 */
class SavePhoneRecordsTask implements Runnable {
   final DbPhoneRecordManager this$0;
   /**
    * Raw list whose elements are cast to PhoneRecordVo one by one; any other element type throws
    * ClassCastException.
    */
   final List val$phoneRecord;
   final boolean val$isDelete;

   SavePhoneRecordsTask(DbPhoneRecordManager manager, List phoneRecords, boolean isDelete) {
      this.this$0 = manager;
      this.val$phoneRecord = phoneRecords;
      this.val$isDelete = isDelete;
   }

   @Override
   public void run() {
      DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
      // An empty list does nothing at all. Even with isDelete set, the table is then not cleared.
      if(daoSession != null && this.val$phoneRecord.size() > 0) {
         // With isDelete, the table is cleared first, so it ends up holding exactly the given
         // records.
         if(this.val$isDelete) {
            daoSession.getPhoneRecordDao().deleteAll();
         }

         ArrayList<PhoneRecord> records = new ArrayList<PhoneRecord>();
         Iterator iterator = this.val$phoneRecord.iterator();

         while(iterator.hasNext()) {
            PhoneRecordVo vo = (PhoneRecordVo)iterator.next();
            // getFromDb gives the row that is stored for each record.
            records.add(vo.getFromDb());
         }

         // Rows are keyed by seqId, so existing ones are replaced. Example: the table holds seqIds
         // 1 and 2, isDelete is false, and the list has 2 and 3; the table ends with 1, 2 and 3,
         // with row 2 overwritten.
         daoSession.getPhoneRecordDao().insertOrReplaceInTx(records);
         // The event carries the first record of the list, and is sent only after the insert.
         EventBus.getDefault().post(new CallRecordEvent((PhoneRecordVo)this.val$phoneRecord.get(0)));
      }

   }
}
