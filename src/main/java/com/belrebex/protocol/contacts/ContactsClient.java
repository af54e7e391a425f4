/*
 * Each public method funnels through call(), which packs the arguments, sends them to the Contacts
 * service with a blocking request and wraps the reply. Each method then reads the reply's values
 * in wire order. List results are appended to the caller's list only when the code is 0, so a
 * failure leaves the list unchanged. Single results go into holder objects passed in by the
 * caller.
 */
package com.belrebex.protocol.contacts;

import com.belrebex.aace.BooleanHolder;
import com.belrebex.aace.LongHolder;
import com.belrebex.aace.StringHolder;
import com.belrebex.aace.client.BaseClient;
import com.belrebex.protocol.RpcBody;

import java.util.ArrayList;

/**
 * Client of the "Contacts" service: the user's organisations with their departments and members,
 * the frequent contacts and departments, the login state of members and the install invitations.
 * Every call blocks and returns the service's code; the lists are filled only on success.
 */
public class ContactsClient extends BaseClient {
    private static ContactsClient instance;

    /**
     * Synchronized lazy creation, so every caller shares one client.
     */
    public static synchronized ContactsClient getInstance() {
        if (instance == null) {
            instance = new ContactsClient();
        }
        return instance;
    }

    private RpcBody call(String method, Object... fields) {
        // All methods share this service name and these request arguments, and fields become the
        // request body in the order given.
        return new RpcBody(request("Contacts", method, RpcBody.pack(fields), 10000, true));
    }

    public int getOrgs(ArrayList<OrgInfo> orgs) {
        RpcBody reply = call("getOrgs");
        // The list is decoded first and copied only on a code of 0, so a failed call leaves orgs
        // as it was; existing entries are kept, not replaced.
        ArrayList<OrgInfo> list = reply.structs(OrgInfo.class);
        if (reply.code == 0) orgs.addAll(list);
        return reply.code;
    }

    /** The departments and members of an organisation. */
    public int getOrgContacts(long orgId, ArrayList<DeptInfo> depts, ArrayList<MemberInfo> members) {
        RpcBody reply = call("getOrgContacts", orgId);
        // Departments come before members in the reply, so these two reads must stay in this
        // order.
        ArrayList<DeptInfo> deptList = reply.structs(DeptInfo.class);
        ArrayList<MemberInfo> memberList = reply.structs(MemberInfo.class);
        if (reply.code == 0) {
            depts.addAll(deptList);
            members.addAll(memberList);
        }
        return reply.code;
    }

    /** Sets the user's email in an organisation. */
    public int setOrgEmail(long orgId, String mail) {
        return call("setOrgEmail", orgId, mail).code;
    }

    public int hasLogin(long uid, BooleanHolder login) {
        RpcBody reply = call("hasLogin", uid);
        // The flag is stored whatever the code, so check the returned code before using login.
        login.set(reply.bool());
        return reply.code;
    }

    /** Which of these users have logged in to the app. */
    public int getLoginUsers(ArrayList<Long> uids, ArrayList<Long> loggedIn) {
        RpcBody reply = call("getLoginUsers", uids);
        ArrayList<Long> list = reply.numbers();
        // loggedIn is appended to, and only when the code is 0.
        if (reply.code == 0) loggedIn.addAll(list);
        return reply.code;
    }

    /** Sends the invitation to install the app to mobile. */
    public int sendInstallSms(long id, String text, String mobile) {
        return call("sendInstallSms", id, text, mobile).code;
    }

    /** The text of the invitation to install the app, for an organisation. */
    public int getInstallSms(String orgName, StringHolder text) {
        RpcBody reply = call("getInstallSms", orgName);
        // text is set even when the code is nonzero.
        text.set(reply.string());
        return reply.code;
    }

    public int getFrequentContacts(ArrayList<Long> uids) {
        RpcBody reply = call("getFrequentContacts");
        ArrayList<Long> list = reply.numbers();
        if (reply.code == 0) uids.addAll(list);
        return reply.code;
    }

    public int addFrequentContacts(ArrayList<Long> uids) {
        return call("addFrequentContacts", uids).code;
    }

    public int delFrequentContacts(long uid) {
        return call("delFrequentContacts", uid).code;
    }

    /** The user's frequent departments and the version of that list. */
    public int getFrequentDepartments(ArrayList<DeptInfo> depts, LongHolder version) {
        RpcBody reply = call("getFrequentDepartments");
        ArrayList<DeptInfo> list = reply.structs(DeptInfo.class);
        // The version follows the department list in the reply. Both are applied together and only
        // on success, so depts and version change as a pair.
        long newVersion = reply.number();
        if (reply.code == 0) {
            depts.addAll(list);
            version.set(newVersion);
        }
        return reply.code;
    }

    /** version gets the list's new version. */
    public int removeFrequentDepartment(long orgId, long departmentId, LongHolder version) {
        RpcBody reply = call("removeFrequentDepartment", orgId, departmentId);
        // Unlike getFrequentDepartments, this sets version whatever the code.
        version.set(reply.number());
        return reply.code;
    }
}
