/*
 * Wraps the CallService SDK for conference and business phone calls, turning app contact objects
 * into CallUserInfo lists and relaying each SDK result to an ApiCallback. Each async method issues
 * one SDK request and, in its callback, posts to the main handler, where
 * ResponseChecker.checkResponse must pass before onDataReceived is called. Shared state is the
 * attendee list in mAttenderList plus the meeting id, start time and in-progress flag kept in
 * UmeetSessionStore. asyCreateUmeet sets that list and stores the meeting id, asyUmeetAddPsn grows
 * the list, and closeMeet clears the stored session values.
 */
package com.belrebex.framework.service.umeet.impl;

import android.content.Context;
import android.text.TextUtils;

import com.dragon.freeza.AppContext;
import com.dragon.freeza.BaseApplication;
import com.dragon.freeza.util.ByteArrayUtils;
import com.belrebex.sdk.call.AddPsnCallback;
import com.belrebex.sdk.call.BusinessCallCallback;
import com.belrebex.sdk.call.CallService;
import com.belrebex.sdk.call.CallUserInfo;
import com.belrebex.sdk.call.CancelCallCallback;
import com.belrebex.sdk.call.CloseCallback;
import com.belrebex.sdk.call.CreateCallback;
import com.belrebex.sdk.call.DecrPsnCallback;
import com.belrebex.sdk.call.MuteCallback;
import com.belrebex.sdk.call.SetRoleCallback;
import com.belrebex.sdk.call.StatusCallback;
import com.belrebex.sdk.call.UnmuteCallback;
import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.prefs.ResponseChecker;
import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.service.umeet.IPhoneCallManager;
import com.belrebex.framework.vo.contacts.OrganizationVo;
import com.belrebex.framework.vo.umeeting.PhoneMemberVo;
import com.belrebex.qoffice.biz.umeet.UmeetSessionStore;
import com.belrebex.uban.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the attendee list of the current call. After asyCreateUmeet it is the caller's own list
 * object, not a copy, so asyUmeetAddPsn, when the server accepts, also adds to the list the caller
 * passed in.
 */
public class PhoneCallManager implements IPhoneCallManager {

    /**
     * Attendees of the current call; asyCreateUmeet replaces this reference with the caller's list
     * and asyUmeetAddPsn appends to it, so it is only meaningful after a create.
     */
    public List<PhoneMemberVo> mAttenderList = new ArrayList<PhoneMemberVo>();
    Context mContext;
    public static final int TIPS_MUTE = 1;
    public static final int TIPS_UNMUTE = 2;

    public PhoneCallManager() {
        // Application context, used for every UmeetSessionStore read and write in this class,
        // captured once at construction.
        mContext = BaseApplication.getInstance().getApplicationContext();
    }

    @Override
    public void asyCreateUmeet(final List<PhoneMemberVo> attenderList, final ApiCallback<String> callback) {

        // Stored by reference before the request is sent, so the list is in place even if the
        // create later fails.
        mAttenderList = attenderList;
        // This org id is captured as final because the create callback reuses it when it has to
        // close the call again.
        final long orgId = UmeetSessionStore.getOrgVersion(BaseApplication.getInstance());
        String userName = AccountManager.getInstance().getName();
        String phone = AccountManager.getInstance().getPhone();
        // The caller's own entry is built from the logged-in account and sent separately from the
        // attendee list.
        CallUserInfo my = new CallUserInfo();
        my.setName(userName);
        my.setPhone(phone);
        my.setUserId(AccountManager.getInstance().getUserId());
        
        ArrayList<CallUserInfo> attenders = new ArrayList<CallUserInfo>();
        for (int i = 0; i < attenderList.size(); i++) {
            // Skips the caller's own number by exact comparison of the raw strings, before any
            // normalisation; each member must have a non-null phone or this line throws a
            // NullPointerException.
            if (!attenderList.get(i).getPhone().equals(phone)) {
                String memberPhone = attenderList.get(i).getPhone();
                // Normalises the number: "+86 123-4567" loses the "+86" prefix, then its dashes
                // and spaces, ending as "1234567".
                if(memberPhone.startsWith("+86")){
                    memberPhone = memberPhone.substring(3,memberPhone.length());
                }
                memberPhone = memberPhone.replace("-", "");
                memberPhone = memberPhone.replace(" ", "");
                CallUserInfo callUserInfo = new CallUserInfo();
                callUserInfo.setPhone(memberPhone);
                callUserInfo.setName(attenderList.get(i).getName());
                // A user id is copied only when non-empty, so members without one go out with just
                // phone and name.
                if(!TextUtils.isEmpty(attenderList.get(i).getUserId())){
                    callUserInfo.setUserId(attenderList.get(i).getUserId());
                }
                attenders.add(callUserInfo);
            }
        }
        
        int type = AppConfig.appType;
        
        // The port passed to createCall is 10000 by default and 20000 when the account reports
        // isXiaoWo.
        int port = 10000;
        if (AccountManager.getInstance().isXiaoWo()) {
            port = 20000;
        }
        
        CallService.getInstance().createCall(orgId, my, attenders, type, new CreateCallback() {
            @Override
            protected void process(final int retcode, final String meetingId) {
                // On success the meeting id and the current time in milliseconds (as a string) are
                // saved before switching to the main thread, so they are stored even when the call
                // is closed right after.
                if (ResponseChecker.checkResponse(retcode, callback)) {
                    UmeetSessionStore.saveMeetId(mContext, meetingId);
                    UmeetSessionStore.saveCurrentUmeetTime(BaseApplication.getInstance(),meetingId,System.currentTimeMillis()+"");
                    AppContext.getInstance().getMainHandler().post(new Runnable() {
                        @Override
                         public void run() {
                            // If the session stopped being in progress while the create was
                            // pending, the new call is closed with no callback and the caller's
                            // callback is never invoked.
                            if (!UmeetSessionStore.isInProgress(mContext)) {
                                asyCloseUmeet(orgId,meetingId,null);
                            } else if (callback != null) {
                                callback.onDataReceived(meetingId);
                            }
                        }
                    });
                }
            }
        },port,true);
    }

    @Override
    public void asyCloseUmeet(long orgId, final String meetId, final ApiCallback<Void> callback) {
        // callback may be null, as when asyCreateUmeet closes a call it no longer needs; the null
        // check below guards the success path.
        CallService.getInstance().closeCall(orgId, meetId, new CloseCallback() {
            @Override
            protected void process(final int retcode) {

                AppContext.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (ResponseChecker.checkResponse(retcode, callback)) {
                            if (callback != null) {
                                callback.onDataReceived(null);
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void asyUmeetAddPsn(long orgId, final String meetId, final ArrayList<PhoneMemberVo> phones,
            final ApiCallback<Void> callback) {
        // Unlike asyCreateUmeet, these entries keep the phone exactly as given and carry no user
        // id.
        ArrayList<CallUserInfo> usrList = transToCallUserList(phones);
        CallService.getInstance().addPsn(orgId, meetId, usrList, new AddPsnCallback() {
            @Override
            protected void process(final int retcode) {
                //本地缓存的参与人员列表 
                for (PhoneMemberVo phoneMemberVo : phones) {
                    // Runs on the SDK callback thread before the main-thread post; only a retcode
                    // of 0 adds members, duplicates are judged by PhoneMemberVo equality, and the
                    // caller's own raw phone is skipped.
                    if (retcode == 0 && !mAttenderList.contains(phoneMemberVo) && !phoneMemberVo.getPhone().equals(AccountManager.getInstance().getPhone())) {
                        mAttenderList.add(phoneMemberVo);
                    }
                }
                // The caller is notified only after the attendee list has been updated, so a
                // success handler sees the new members.
                AppContext.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (ResponseChecker.checkResponse(retcode, callback)) {
                            if (callback != null) {
                                callback.onDataReceived(null);
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void asyUmeetDecrPsn(long orgId, final String meetId, final String phone, final ApiCallback<Void> callback) {
        // Removing a person does not touch mAttenderList; only the server request is made.
        CallService.getInstance().decrPsn(orgId, meetId, phone, new DecrPsnCallback() {
            @Override
            protected void process(final int retcode) {
                AppContext.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (ResponseChecker.checkResponse(retcode, callback)) {
                            if (callback != null) {
                                callback.onDataReceived(null);
                            }
                        }
                    }
                });
                
            }
        });
    }

    @Override
    public void asyUmeetPsnMute(long orgId, final String meetId, final ArrayList<String> phones, final ApiCallback<ArrayList<String>> callback) {
        // successList is handed to the callback as received from the SDK, so it can be a subset of
        // the requested phones.
        CallService.getInstance().mutePsn(orgId, meetId, phones, new MuteCallback() {
            @Override
            protected void process(final int retcode,final ArrayList<String> successList) {
                AppContext.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (ResponseChecker.checkResponse(retcode, callback)) {
                            if (callback != null) {
                                callback.onDataReceived(successList);
                            }
                        }
                    }
                });
                
            }
            
        });
    }

    @Override
    public void asyUmeetPsnUnMute(long orgId, final String meetId, final ArrayList<String> phones, final ApiCallback<ArrayList<String>> callback) {
        // Same flow as the mute call: the SDK's success list is passed through unchanged once
        // checkResponse passes.
        CallService.getInstance().unmutePsn(orgId, meetId, phones, new UnmuteCallback() {
            
            @Override
            protected void process(final int retcode,final ArrayList<String> successList) {
                AppContext.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (ResponseChecker.checkResponse(retcode, callback)) {
                            if (callback != null) {
                                callback.onDataReceived(successList);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns null for a null list; otherwise each phone must be all digits, since Long.parseLong
     * throws on characters such as '+', '-' or spaces, and leading zeros are lost ("0123" becomes
     * 123).
     */
    private long[] sortMemberByPhone(ArrayList<PhoneMemberVo> phones) {
        if (phones == null) {
            return null;
        } else {
            long[] orgs = new long[phones.size()];
            for (int i = 0; i < phones.size(); i++) {
                orgs[i] = Long.parseLong(phones.get(i).getPhone());
            }
            return bubbleSort(orgs);
        }
    }

    /**
     * Sorts ascending in place and returns the same array; {3, 1, 2} becomes {1, 2, 3} after the
     * first pass, and the second pass makes no swaps.
     */
    private long[] bubbleSort(long[] number) {

        long temp = 0;
        for (int i = 0; i < number.length - 1; i++) {

            for (int j = 0; j < number.length - 1 - i; j++) {

                if (number[j] > number[j + 1]) {

                    temp = number[j];
                    number[j] = number[j + 1];
                    number[j + 1] = temp;
                }
            }
        }
        return number;
    }

    private ArrayList<CallUserInfo> transToCallUserList(ArrayList<PhoneMemberVo> memberVos) {
        // Maps each member to a CallUserInfo with phone and name only, keeping the input order.
        ArrayList<CallUserInfo> infos = new ArrayList<>();
        for (int i = 0; i < memberVos.size(); i++) {
            CallUserInfo callUserInfo = new CallUserInfo();
            callUserInfo.setPhone(memberVos.get(i).getPhone());
            callUserInfo.setName(memberVos.get(i).getName());
            infos.add(callUserInfo);
        }
        return infos;
    }

    @Override
    public void closeMeet() {
       // Clears only the stored session flag and meeting id; mAttenderList keeps its members until
       // the next asyCreateUmeet.
       UmeetSessionStore.setInProgress(mContext,false);
       UmeetSessionStore.saveMeetId(mContext,"");
    }

    public String getMemberPhoneMD5(ArrayList<PhoneMemberVo> selectPhones) {
        // Sorting makes the hash independent of selection order: phones "139" and "12" sort to 12,
        // 139, are joined without separators into "12139", and that string is hashed.
        long[] orgs = sortMemberByPhone(selectPhones);
        StringBuffer sb = new StringBuffer();
        for (long org : orgs) {
            sb.append(org);
        }
        String md5 = ByteArrayUtils.md5(sb.toString());
        return md5;
    }

    @Override
    public List<PhoneMemberVo> getAttenderList() {
        // Returns the live list rather than a copy, so changes by either side are shared.
        return mAttenderList;
    }

    @Override
    public void asyBusinessCall(final long orgId, final String meetId, String ownName, String phone, final ApiCallback<String> callback) {
        
        // Only the callee's number is normalised here; the caller's own account phone is sent as
        // stored.
        if (phone.startsWith("+86")) {
            phone  = phone.substring(3,phone.length());
        }
           
        phone = phone.replace("-", "");
        phone = phone.replace(" ", "");
       
        // The request carries the account phone, the cleaned callee phone and AppConfig.appType;
        // the SDK's call id is what the callback receives.
        CallService.getInstance().businessCall(orgId, AccountManager.getInstance().getPhone(), phone, AppConfig.appType, new BusinessCallCallback() {
            
            @Override
            protected void process(final int retcode, final String callId) {
                AppContext.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (ResponseChecker.checkResponse(retcode, callback)) {
                            if (callback != null) {
                                callback.onDataReceived(callId);
                            }
                        }
                    }
                });
                
            }
        });
    }


    @Override
    public void asyCancelBussinessCall(long orgId, String meetId, final ApiCallback callback) {
        
        // The organisation must exist in the local contact database; if it does not, no request is
        // sent and the callback is never invoked.
        OrganizationVo orgVo = DatabaseManager.getInstance().getContactManager().getOrgById(orgId);
        if (orgVo != null) {
            // The organisation's userType is sent as the cancel type.
            int type = orgVo.userType;
            
            CallService.getInstance().cancelBusinessCall(orgId, meetId, type, new CancelCallCallback() {
                @Override
                protected void process(final int retcode) {
                    AppContext.getInstance().getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (ResponseChecker.checkResponse(retcode, callback)) {
                                if (callback != null) {
                                    callback.onDataReceived(null);
                                }
                            }
                        }
                    });
                    
                }
            });
        }
    }


    @Override
    public void asyGetMeeetingStatus(String meetId, final ApiCallback<Integer> callback) {
        // Needs no org id; the status integer from the SDK is delivered as is once checkResponse
        // passes.
        CallService.getInstance().getMeetingStatus(meetId, new StatusCallback() {
            @Override
            protected void process(final int retcode, final int status) {
                AppContext.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (ResponseChecker.checkResponse(retcode, callback)) {
                            if (callback != null) {
                                callback.onDataReceived(status);
                            }
                        }
                    }
                });
            }
        });
    }


    @Override
    public void asySetUserRole(long orgId, String meetId, String phone,int role,final ApiCallback<Void> callback) {
        // The role value is passed to the SDK unchanged and the callback gets null on success.
        CallService.getInstance().setUserRole(orgId, meetId, phone,role,new SetRoleCallback() {
            @Override
            protected void process(final int retcode) {
                AppContext.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (ResponseChecker.checkResponse(retcode, callback)) {
                            if (callback != null) {
                                callback.onDataReceived(null);
                            }
                        }
                    }
                });
            }
        });
    }


}
