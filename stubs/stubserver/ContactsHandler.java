// Stand-in server (stubs/stubserver): the "Contacts" service, the organisation with its departments
// and members, frequent contacts and departments, login states and install invitations (client:
// protocol/contacts/ContactsClient; push read by framework/service/contacts/impl/PushContacts).
package stubserver;

import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStream;
import com.belrebex.protocol.RpcBody;
import com.belrebex.protocol.contacts.DeptInfo;
import com.belrebex.protocol.contacts.MemberInfo;
import com.belrebex.protocol.contacts.OrgInfo;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ContactsHandler implements StubServer.Service {
    /** Not the user's organisation, or no such department. */
    public static final int NO_ORG = 404;

    private final StubServer server;
    private final Store store;

    ContactsHandler(StubServer server, Store store) {
        this.server = server;
        this.store = store;
    }

    @Override
    public byte[] handle(StubServer.Session session, String method, PackStream request) throws PackException {
        RpcBody in = new RpcBody(request);
        Store.User me = store.userById(session.userId);
        Store.Organization org = store.organization;
        if ("getOrgs".equals(method)) {
            in.finish();
            OrgInfo info = new OrgInfo();
            info.setId(org.id);
            info.setName(org.name);
            info.setAvatar(org.avatar);
            info.setCustomerManager(org.customerManager);
            info.setCustomerManagerPhone(org.customerManagerPhone);
            info.setUserVersion(org.userVersion);
            info.setUserType(me.admin ? 1 : 0);
            info.setCustomName(org.name);
            info.setIsAuth(true);
            ArrayList<OrgInfo> orgs = new ArrayList<OrgInfo>();
            orgs.add(info);
            return RpcBody.reply(0, orgs);
        }
        if ("getOrgContacts".equals(method)) {
            long orgId = in.number();
            in.finish();
            if (orgId != org.id) {
                return RpcBody.reply(NO_ORG);
            }
            ArrayList<DeptInfo> depts = new ArrayList<DeptInfo>();
            for (Store.Department department : store.departments) {
                depts.add(dept(department));
            }
            ArrayList<MemberInfo> members = new ArrayList<MemberInfo>();
            for (Store.User user : store.users) {
                MemberInfo member = new MemberInfo();
                member.setUid(user.id);
                member.setDepartmentId(user.deptId);
                member.setName(user.name);
                member.setMobile(user.phone);
                member.setEmail(user.email);
                member.setTitle(user.title);
                member.setWorkPhone(user.workPhone);
                member.setIsLogin(user.loggedIn);
                members.add(member);
            }
            return RpcBody.reply(0, depts, members);
        }
        if ("setOrgEmail".equals(method)) {
            long orgId = in.number();
            String mail = in.string();
            in.finish();
            if (orgId != org.id) {
                return RpcBody.reply(NO_ORG);
            }
            me.email = mail;
            org.userVersion++;
            return RpcBody.reply(0);
        }
        if ("hasLogin".equals(method)) {
            Store.User user = store.userById(in.number());
            in.finish();
            return RpcBody.reply(0, user != null && user.loggedIn);
        }
        if ("getLoginUsers".equals(method)) {
            List<Long> uids = in.numbers();
            in.finish();
            ArrayList<Long> loggedIn = new ArrayList<Long>();
            for (Long uid : uids) {
                Store.User user = store.userById(uid);
                if (user != null && user.loggedIn) {
                    loggedIn.add(uid);
                }
            }
            return RpcBody.reply(0, loggedIn);
        }
        if ("sendInstallSms".equals(method)) {
            long id = in.number();
            String text = in.string();
            String mobile = in.string();
            in.finish();
            // The stand-in sends no SMS: the invitation is told here.
            System.out.println("install SMS " + id + " to " + mobile + ": " + text);
            return RpcBody.reply(0);
        }
        if ("getInstallSms".equals(method)) {
            String orgName = in.string();
            in.finish();
            return RpcBody.reply(0, String.format(org.installSms, orgName, me.name));
        }
        if ("getFrequentContacts".equals(method)) {
            in.finish();
            return RpcBody.reply(0, new ArrayList<Long>(me.frequentContacts));
        }
        if ("addFrequentContacts".equals(method)) {
            List<Long> uids = in.numbers();
            in.finish();
            for (Long uid : uids) {
                if (!me.frequentContacts.contains(uid) && store.userById(uid) != null) {
                    me.frequentContacts.add(uid);
                }
            }
            return RpcBody.reply(0);
        }
        if ("delFrequentContacts".equals(method)) {
            long uid = in.number();
            in.finish();
            me.frequentContacts.remove(Long.valueOf(uid));
            return RpcBody.reply(0);
        }
        if (me.frequentDepartments == null) {
            me.frequentDepartments = new ArrayList<Long>();
            me.frequentDepartments.add(me.deptId);
        }
        if ("getFrequentDepartments".equals(method)) {
            in.finish();
            ArrayList<DeptInfo> depts = new ArrayList<DeptInfo>();
            for (Long id : me.frequentDepartments) {
                Store.Department department = store.department(id);
                if (department != null) {
                    depts.add(dept(department));
                }
            }
            return RpcBody.reply(0, depts, me.frequentVersion);
        }
        if ("removeFrequentDepartment".equals(method)) {
            long orgId = in.number();
            long departmentId = in.number();
            in.finish();
            if (orgId != org.id || !me.frequentDepartments.remove(Long.valueOf(departmentId))) {
                return RpcBody.reply(NO_ORG);
            }
            return RpcBody.reply(0, ++me.frequentVersion);
        }
        in.finish();
        return null;
    }

    private DeptInfo dept(Store.Department department) {
        DeptInfo info = new DeptInfo();
        info.setOrgId(store.organization.id);
        info.setDepartmentId(department.id);
        info.setParentId(department.parentId);
        info.setName(department.name);
        info.setSequence(department.sequence);
        int count = 0;
        for (Store.User user : store.users) {
            if (user.deptId == department.id) {
                count++;
            }
        }
        info.setUserCounts(count);
        return info;
    }

    /**
     * A user joined: the other members who logged in once are told the contacts changed, and the
     * users with his phone in their cloud address book that people they know joined.
     */
    void joined(Store.User joined) {
        String content = joined.name + " (" + joined.phone + ") " + store.organization.name;
        for (Store.User user : store.users) {
            if (user != joined && user.loggedIn) {
                server.deliver(user.id, "Contacts", "notifyChange", RpcBody.reply(0, content));
            }
        }
        for (Map.Entry<Long, Map<Integer, byte[]>> book : store.cloudContacts.entrySet()) {
            for (byte[] contact : book.getValue().values()) {
                if (new String(contact, Charset.forName("UTF-8")).contains(joined.phone)) {
                    server.deliver(book.getKey(), "ContactsMatching", "notifyGetMatchingPeople", RpcBody.reply(0));
                    break;
                }
            }
        }
    }
}
