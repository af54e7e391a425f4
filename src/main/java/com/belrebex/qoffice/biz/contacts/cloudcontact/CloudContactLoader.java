/*
 * Reads the device's contacts through the Android Contacts provider into CloudContactVo objects
 * and gives them pinyin sort keys. It also starts the background tasks that load, fetch or save
 * contacts. queryContacts walks the phone-number rows and, for each new contact, runs separate
 * email, postal and organization queries. sortContacts must run on the result before section
 * indexes are built, because it sets the item sort keys those indexes read. The async methods only
 * wrap a task in Task.executeNow and hand it the caller's ApiCallback.
 */
package com.belrebex.qoffice.biz.contacts.cloudcontact;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.task.Task;
import com.belrebex.framework.vo.contacts.CloudContactVo;
import com.belrebex.qoffice.biz.contacts.addressbook.library.pinyin.PinyinConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloudContactLoader {
    private static final String ACCOUNT_NAME_COLUMN = "account_name";

    // Table Columns Name
    private static final String RAW_CONTACT_ID_COLUMN = "raw_contact_id";
    private static final String MIMETYPE_COLUMN = "mimetype";

    // Table Columns Value
    private static final String NAME_MIMETYPE = "vnd.android.cursor.item/name";
    private static final String NAME_DATA = "data1";

    private static final String PHONE_MIMETYPE = "vnd.android.cursor.item/phone_v2";
    private static final String PHONE_DATA = "data1";
    private static final String PHONE_DATA2 = "data2";
    private static final int PHONE_TYPE = CommonDataKinds.Phone.TYPE_MOBILE;

    private static final String EMAIL_MIMETYPE = "vnd.android.cursor.item/email_v2";
    private static final String EMAIL_DATA = "data1";
    private static final String EMAIL_DATA2 = "data2";
    private static final int EMAIL_TYPE = CommonDataKinds.Email.TYPE_HOME;

    private static final String POSTAL_MIMETYPE = "vnd.android.cursor.item/postal-address_v2";
    private static final String POSTAL_DATA = "data1";

    private static final String ORGANIZATION_MIMETYPE = "vnd.android.cursor.item/organization";
    private static final String ORGANIZATION_DATA = "data1";
    private static final String JOB_DATA = "data4";

    private static final String CONTACTS_PACKAGE = "com.android.contacts";

    static final Uri RAW_CONTACTS_URI = RawContacts.CONTENT_URI;
    static final Uri DATA_URI = Data.CONTENT_URI;

    private static CloudContactLoader instance;

    /**
     * Created lazily on the first call, with no lock around the check.
     */
    public static CloudContactLoader getInstance() {
        if (instance == null) {
            instance = new CloudContactLoader();
        }
        return instance;
    }

    /**
     * uniq false orders by phonebook_label on API 19+; true keeps sort_key. If anything throws
     * while uniq is false, the whole query is retried once with sort_key.
     */
    public List<CloudContactVo> queryContacts(Context context, boolean uniq) {
        Cursor phones = null;
        List<CloudContactVo> contacts = new ArrayList<>();
        try {
            // 得到联系人信息

            String[] projection = new String[]{Phone.DISPLAY_NAME, "sort_key",
                    Phone.CONTACT_ID, Phone.NUMBER, Phone.HAS_PHONE_NUMBER};
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                if (!uniq) {
                    // 4.4 及以上按拼音分组标签排序
                    projection[1] = "phonebook_label";
                }
            }
            // Rows come back sorted ascending by the chosen label column, and the output list
            // keeps that order.
            phones = context.getContentResolver().query(CommonDataKinds.Phone.CONTENT_URI,
                    projection, null, null, projection[1] + " ASC");
            int phoneType = 0;
            String name;
            String sortKey;
            long contactId;
            String phoneNumber;
            // The phone table has one row per number: a contact's first row builds its entry, later
            // rows add their numbers to it.
            Map<Long, CloudContactVo> listed = new HashMap<>();
            while (phones.moveToNext()) {
                name = phones.getString(0);
                sortKey = phones.getString(1);
                if (!TextUtils.isEmpty(sortKey)) {
                    sortKey = sortKey.toUpperCase();
                }
                contactId = phones.getLong(2);
                phoneNumber = phones.getString(3);
                // Column 4 is HAS_PHONE_NUMBER, read into phoneType. Rows with 0 or an empty
                // display name are skipped.
                phoneType = phones.getInt(4);
                if (phoneType == 0) continue;
                if (TextUtils.isEmpty(name)) continue;
                // A contact whose first row was already handled just gains this row's number. For
                // example, contact 7 with two phone rows yields one entry holding both numbers.
                if (listed.containsKey(contactId)) {
                    listed.get(contactId).number.add(phoneNumber);
                    continue;
                }
                CloudContactVo contactsVO = new CloudContactVo();
                contactsVO.contactId = contactId;
                contactsVO.name = name;
                contactsVO.sortKey = sortKey;
                contactsVO.number = new ArrayList<>();
                listed.put(contactId, contactsVO);
                // 不止一个号码时逐条查询该联系人的号码
                if (phoneType != 1) {
                    Cursor query = null;
                    try {
                        query = context.getContentResolver().query(CommonDataKinds.Phone.CONTENT_URI, null, "contact_id=" + contactId, null, null);
                        if (query.moveToFirst()) {
                            do {
                                String phone = query.getString(query.getColumnIndex(CommonDataKinds.Phone.NUMBER));
                                if (!TextUtils.isEmpty(phone)) {
                                    contactsVO.number.add(phone);
                                }
                            } while (query.moveToNext());
                        }
                    } finally {
                        if (query != null) {
                            query.close();
                        }
                    }
                } else {
                    contactsVO.number.add(phoneNumber);
                }

                Cursor cursor = null;

                // 用户邮箱
                cursor = context.getContentResolver().query(Email.CONTENT_URI, null, "contact_id =?", new String[]{String.valueOf(contactsVO.contactId)}, null);
                try {
                    if (null != cursor) {
                        while (cursor.moveToNext()) {
                            String contactEmail = cursor.getString(cursor.getColumnIndex(Email.DATA));
                            if (contactsVO.email == null) {
                                contactsVO.email = new ArrayList<>();
                            }
                            contactsVO.email.add(contactEmail);
                        }
                    }
                } catch (Exception e) {
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

                // Only the first postal row is used, as its formatted address.
                cursor = context.getContentResolver().query(StructuredPostal.CONTENT_URI,
                        null, "contact_id =?", new String[]{String.valueOf(contactsVO.contactId)}, null);
                try {
                    if (null != cursor) {
                        if (cursor.moveToNext()) {
                            contactsVO.location = cursor.getString(cursor.getColumnIndex(StructuredPostal.FORMATTED_ADDRESS));
                        }
                    }
                } catch (Exception e) {
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

                // 取职务和公司
              cursor = context.getContentResolver().query(Data.CONTENT_URI, new String[]{Data._ID, ORGANIZATION_DATA, JOB_DATA}, "contact_id=? AND " + MIMETYPE_COLUMN + "=?", new String[]{String.valueOf(contactsVO.contactId), ORGANIZATION_MIMETYPE}, null);
                try {
                    if (null != cursor) {
                        if (cursor.moveToNext()) {
                            // Only the first organization row is used: data1 gives the company and
                            // data4 the job title.
                            contactsVO.company = cursor.getString(cursor.getColumnIndex(ORGANIZATION_DATA));
                            contactsVO.job = cursor.getString(cursor.getColumnIndex(JOB_DATA));
                        }
                    }
                }  catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

                // The contact is added only after all its sub-queries, so each phone row costs up
                // to four extra queries for a new contact.
                contacts.add(contactsVO);
            }
            return contacts;
        } catch (Exception e) {
            // 查询失败时改用 sort_key 重新查询一次
            if (!uniq) {
                // Retried with uniq true, which falls back to sort_key ordering.
                return queryContacts(context, true);
            }
        } finally {
            if (phones != null) {
                phones.close();
            }
        }
        // Reached only when the sort_key query also failed; it returns whatever contacts were
        // built before the error.
        return contacts;
    }
    /**
     * Reads and sorts device contacts in the background; see CloudContactSyncTask.
     */
    public void loadContactsAsync(final Context activityContext, final ApiCallback<List<CloudContactVo>> callback) {
        Task.executeNow(new CloudContactSyncTask(this, activityContext, callback));
    }
    /**
     * Fetches the cloud contact list in the background, with results delivered through callback.
     */
    public void loadCloudContactsAsync(final ApiCallback<List<CloudContactVo>> callback) {
        Task.executeNow(new CloudContactFetchTask(this, callback));
    }

    /**
     * The list is passed as given. Callers that keep changing their own list should pass a copy.
     */
    public void saveContactsToLocal(final Context activityContext, final List<CloudContactVo> contactsVOs, final ApiCallback<Boolean> callback) {
        Task.executeNow(new SaveContactsTask(this, contactsVOs, activityContext, callback));
    }

    /**
     * The first pinyin syllable of the name, upper-cased, becomes the item sort key. A leading
     * letter A–Z is kept as is, and anything else is prefixed with "#". For example, "li" gives LI
     * (section L), "9" gives #9 (section #), and a name with no pinyin units gets #e. Sorting then
     * uses CloudContactVo's natural order.
     */
    public static void sortContacts(List<CloudContactVo> contacts) {
        // sort
        for (CloudContactVo contact : contacts) {
            PinyinConverter.convert(contact.name, contact.getNamePinyinUnits());
            if (contact.getNamePinyinUnits() != null && contact.getNamePinyinUnits().size() > 0 && contact.getNamePinyinUnits().get(0).getPinyinBaseUnits() != null && contact.getNamePinyinUnits().get(0).getPinyinBaseUnits().size() > 0) {
                String str = contact.getNamePinyinUnits().get(0).getPinyinBaseUnits().get(0).getPinyin().toUpperCase();
                if ('A' <= str.charAt(0) && str.charAt(0) <= 'Z') {
                    contact.setItemSortKey(str);
                } else {
                    contact.setItemSortKey("#" + str);
                }
            } else {
                contact.setItemSortKey("#e");
            }
        }
        // Sorting is skipped for an empty list; the keys above are still set for every contact.
        if (contacts.size() != 0)
            Collections.sort(contacts);
    }
}
