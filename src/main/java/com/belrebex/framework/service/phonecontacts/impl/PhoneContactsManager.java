/*
 * Syncs phone contacts with a cloud contact service through ContactSyncClient and mirrors
 * confirmed changes into the local cloud-contact database. Uploading turns each CloudContactVo
 * into a CloudContactRecord whose body is UTF-8 JSON. Phones and emails are stored inside that
 * JSON as Gson-encoded strings, and fetching reverses the mapping. Each server reply goes through
 * ResponseChecker.checkResult. Only on success do the fetch and delete paths update the local
 * store, and every path then posts onDataReceived to the AppContext handler.
 */
package com.belrebex.framework.service.phonecontacts.impl;

import com.dragon.freeza.AppContext;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrebex.protocol.contactsync.CloudContactRecord;
import com.belrebex.protocol.contactsync.ContactSyncClient;
import com.belrebex.protocol.contactsync.DeleteAllHandler;
import com.belrebex.protocol.contactsync.DeleteByIdHandler;
import com.belrebex.protocol.contactsync.SyncFetchHandler;
import com.belrebex.protocol.contactsync.SyncUploadHandler;
import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.prefs.ResponseChecker;
import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.service.phonecontacts.IPhoneContactsManager;
import com.belrebex.framework.vo.contacts.CloudContactVo;
import com.belrebex.qoffice.biz.contacts.cloudcontact.CloudContactLoader;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneContactsManager implements IPhoneContactsManager {
	
	@Override
	public void setUserPhoneData(List<CloudContactVo> list,
			final ApiCallback<Void> callback){
		JSONObject object;
		Gson gson = new Gson();
		ArrayList<CloudContactRecord> arrayList = new ArrayList<CloudContactRecord>(); 

		for (CloudContactVo contact :list) {
			CloudContactRecord contactRecord = new CloudContactRecord();
			// The long id is narrowed to int, so ids outside int range wrap; for example
			// 4294967297L becomes 1.
			contactRecord.setContactId((int)contact.contactId);

			object = new JSONObject();
			try {
				// Appending "" turns a null name into the text "null" rather than leaving the key
				// out.
				object.put("username", contact.name + "");
				if(contact.number != null){
					// The list goes in as a JSON string nested inside the object, so ["123"] is
					// stored as the text "[\"123\"]". Fetching decodes it back with Gson.
					object.put("phonesary", gson.toJson(contact.number));
				}
				if(contact.email != null){
					object.put("emailsaddress", gson.toJson(contact.email));
				}
				// JSONObject.put with a null value removes the key, so a null location, company,
				// job or sort key is simply absent. Fetching then leaves that field unset.
				object.put("location", contact.location);
				object.put("companyname", contact.company);
				object.put("jobtitle", contact.job);
				object.put("sortkey", contact.sortKey);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				// The JSON text is sent as UTF-8 bytes, and getUserPhoneData decodes record data
				// with the same charset.
				contactRecord.setData(object.toString().getBytes("utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			arrayList.add(contactRecord);
		}
		
		ContactSyncClient.getInstance().upload(arrayList, new SyncUploadHandler() {
			@Override
			protected void process(int code) {
				// onDataReceived is posted only when checkResult accepts the code. Nothing here calls
				// onDataReceived otherwise.
				if (ResponseChecker.checkResult(code, callback)) {
					AppContext.getInstance().getHandler().post(new Runnable() {
						@Override
						public void run() {
							if (callback != null) {
								callback.onDataReceived(null);
							}
						}
					});
				}
			}
		});
	}

	@Override
	public void getUserPhoneData(final ApiCallback<List<CloudContactVo>> callback){
		ContactSyncClient.getInstance().fetchAll(new SyncFetchHandler() {
			@Override
			protected void process(int code, ArrayList<CloudContactRecord> arrayList) {
				// When checkResult rejects the code, nothing is parsed and the local database is
				// left unchanged.
				if (ResponseChecker.checkResult(code, callback)) {

					Gson gson = new Gson();
					final List<CloudContactVo> contactVoList = new ArrayList<CloudContactVo>();

					for (CloudContactRecord record :arrayList) {
						JSONObject object;
						CloudContactVo item = new CloudContactVo();
						try {
							// If the bytes are not valid JSON, the outer catch skips every field,
							// including contactId. An empty item is still added to the list.
							object = new JSONObject(new String(record.getData(),"UTF-8"));
							item.contactId = record.getContactId();
							// Each key is read in its own try, because getString throws on a
							// missing key. A record without, say, "jobtitle" then loses only that
							// field.
							try {
								item.name = object.getString("username");
							} catch (JSONException e) { 
							}
							try {
								item.location = object.getString("location");
							} catch (JSONException e) { 
							}
							try {
								item.company = object.getString("companyname");
							} catch (JSONException e) { 
							}
							try {
								item.job = object.getString("jobtitle");
							} catch (JSONException e) { 
							}
							try {
								item.sortKey = object.getString("sortkey");
							} catch (JSONException e) { 
							}
							try {
								// "phonesary" holds JSON array text written by setUserPhoneData
								// and is parsed into an ArrayList<String>.
								item.number = gson.<ArrayList<String>> fromJson(object.getString("phonesary"), new TypeToken<ArrayList<String>>() {
								}.getType());
							} catch (JSONException e) { 
							}
							try {
								item.email = gson.<ArrayList<String>> fromJson(object.getString("emailsaddress"), new TypeToken<ArrayList<String>>() {
								}.getType());
							} catch (JSONException e) { 
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						contactVoList.add(item);
					}

					// The fetched list replaces the local cache first, then sortContacts runs, and
					// the callback receives the list afterwards.
					DatabaseManager.getInstance().getCloudContactManager().refresh(contactVoList, null);
					CloudContactLoader.sortContacts(contactVoList);

					AppContext.getInstance().getHandler().post(new Runnable() {
						@Override
						public void run() {
							if (callback != null) {
								callback.onDataReceived(contactVoList);
							}
						}
					});
				}
			}
		});
	}

	@Override
	public void delAllUserPhoneData(final ApiCallback<Void> callback){
		ContactSyncClient.getInstance().deleteAll(new DeleteAllHandler() {
			@Override
			protected void process(int code) {
				if (ResponseChecker.checkResult(code, callback)) {
					// Local rows are cleared only after the server confirms the delete, and before
					// the callback is posted.
					DatabaseManager.getInstance().getCloudContactManager().delAll(null);
					AppContext.getInstance().getHandler().post(new Runnable() {
						@Override
						public void run() {
							if (callback != null) {
								callback.onDataReceived(null);
							}
						}
					});
				}
			}
		});
	}

	@Override
	public void delUserPhoneData(final ArrayList<Long> list,
			final ApiCallback<Void> callback){
		ContactSyncClient.getInstance().deleteByIds(list, new DeleteByIdHandler() {
			@Override
			protected void process(int code) {
				if (ResponseChecker.checkResult(code, callback)) {
					// The same id list is sent to the server and then used for the local delete,
					// so both remove the same contacts.
					DatabaseManager.getInstance().getCloudContactManager().delById(list, null);
					AppContext.getInstance().getHandler().post(new Runnable() {
						@Override
						public void run() {
							if (callback != null) {
								callback.onDataReceived(null);
							}
						}
					});
				}
			}
		});
	}
	
}
