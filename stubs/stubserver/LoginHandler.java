// Stand-in server (stubs/stubserver): the "Login" service, read and answered with the app's own
// LoginService layouts (LoginStruct, LoginParams, UpgradeResult, ContactInfo, RpcBody field lists).
package stubserver;

import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStream;
import com.belrebex.protocol.RpcBody;
import com.belrebex.protocol.login.ContactInfo;
import com.belrebex.protocol.login.LoginParams;
import com.belrebex.protocol.login.LoginStruct;
import com.belrebex.protocol.login.UpgradeResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LoginHandler implements StubServer.Service {
    /** No user with this phone. */
    public static final int NO_USER = 301;
    /** The password doesn't match. */
    public static final int WRONG_PASSWORD = 302;
    /** The token wasn't issued to this user. */
    public static final int BAD_TOKEN = 310;
    /** The account is guarded and the login comes from another device. */
    public static final int GUARDED_DEVICE = 325;
    /** The password is still the initial one and must be set first. */
    public static final int INITIAL_PASSWORD = 327;
    /** The user may not use the app. */
    public static final int NO_PERMISSION = 328;
    /** The check code isn't the one last sent to the phone. */
    public static final int WRONG_CHECK_CODE = 303;
    /** A user with this phone exists already. */
    public static final int PHONE_TAKEN = 304;
    /** The confirm token wasn't given for this web login token. */
    public static final int WRONG_CONFIRM_TOKEN = 311;

    /** The account calls that need a logged-in session; the last, openAppData, is only answered. */
    private static final List<String> ACCOUNT_METHODS = Arrays.asList("modifyName", "modifyPassword", "getAccountLeft",
            "getConfirmToken", "confirmNetLogin", "openAppData");

    private final StubServer server;
    private final Store store;
    private final ContactsHandler contacts;

    LoginHandler(StubServer server, Store store, ContactsHandler contacts) {
        this.server = server;
        this.store = store;
        this.contacts = contacts;
    }

    @Override
    public byte[] handle(StubServer.Session session, String method, PackStream in) throws PackException {
        if ("login".equals(method)) {
            in.getFieldCount();
            String phone = readString(in);
            String token = readString(in);
            Store.User user = store.userByPhone(phone);
            if (user == null) {
                return StubServer.reply(NO_USER, null);
            }
            if (!store.checkToken(user, token)) {
                return StubServer.reply(BAD_TOKEN, null);
            }
            return loggedIn(session, user, token);
        }
        if ("loginByPassword".equals(method)) {
            in.getFieldCount();
            String phone = readString(in);
            String password = readString(in);
            in.getFieldType();
            LoginParams params = new LoginParams();
            params.unpackData(in);
            Store.User user = store.userByPhone(phone);
            if (user == null) {
                return StubServer.reply(NO_USER, null);
            }
            if (!user.encodedPassword().equals(password)) {
                return StubServer.reply(WRONG_PASSWORD, null);
            }
            if (user.noPermission) {
                return StubServer.reply(NO_PERMISSION, null);
            }
            if (user.initialPassword) {
                return StubServer.reply(INITIAL_PASSWORD, null);
            }
            if (user.guardedDevice != null && !user.guardedDevice.equals(params.getDeviceId())) {
                return StubServer.reply(GUARDED_DEVICE, null);
            }
            // A new login ends the user's earlier sessions and their tokens.
            server.kickout(session, user.id);
            store.forgetTokens(user);
            return loggedIn(session, user, store.issueToken(user));
        }
        if ("checkVersion".equals(method)) {
            in.getFieldCount();
            String version = readString(in);
            UpgradeResult result = new UpgradeResult();
            if (!version.equals(store.upgrade.getVersion())) {
                result = store.upgrade;
            }
            return StubServer.reply(0, result);
        }
        return account(session, method, new RpcBody(in));
    }

    /** The account calls, whose bodies are field lists; null for a method the service hasn't. */
    private byte[] account(StubServer.Session session, String method, RpcBody in) throws PackException {
        if ("getCheckCode".equals(method)) {
            String phone = in.string();
            long type = in.number();
            in.finish();
            Store.User user = store.userByPhone(phone);
            // The stand-in sends no SMS and makes no call: the code is told here.
            System.out.println((type == 2 ? "voice" : "SMS") + " check code for " + phone + ": "
                    + store.issueCheckCode(phone));
            return RpcBody.reply(0, user == null ? "" : String.valueOf(user.id));
        }
        if ("register".equals(method)) {
            String phone = in.string();
            String name = in.string();
            String password = in.string();
            String code = in.string();
            in.finish();
            if (store.userByPhone(phone) != null) {
                return RpcBody.reply(PHONE_TAKEN);
            }
            if (!store.takeCheckCode(phone, code)) {
                return RpcBody.reply(WRONG_CHECK_CODE);
            }
            Store.User user = store.addUser(phone, name, password);
            contacts.joined(user);
            return RpcBody.reply(0);
        }
        if ("verifyCheckCode".equals(method)) {
            String userId = in.string();
            String code = in.string();
            String phone = in.string();
            String password = in.string();
            in.struct(new LoginParams());
            in.finish();
            Store.User user = store.userByPhone(phone);
            if (user == null || !String.valueOf(user.id).equals(userId)) {
                return RpcBody.reply(NO_USER);
            }
            if (!store.takeCheckCode(phone, code)) {
                return RpcBody.reply(WRONG_CHECK_CODE);
            }
            user.password = password;
            user.encodedPassword = null;
            user.initialPassword = false;
            return RpcBody.reply(0);
        }
        if ("verifyDevice".equals(method)) {
            String phone = in.string();
            String code = in.string();
            LoginParams params = in.struct(new LoginParams());
            in.finish();
            Store.User user = store.userByPhone(phone);
            if (user == null) {
                return RpcBody.reply(NO_USER);
            }
            if (!store.takeCheckCode(phone, code)) {
                return RpcBody.reply(WRONG_CHECK_CODE);
            }
            user.guardedDevice = params.getDeviceId();
            return RpcBody.reply(0);
        }
        if ("getUidOrgInfo".equals(method)) {
            String phone = in.string();
            in.finish();
            if (store.userByPhone(phone) == null) {
                return RpcBody.reply(NO_USER);
            }
            ArrayList<ContactInfo> admins = new ArrayList<ContactInfo>();
            synchronized (store) {
                for (Store.User user : store.users) {
                    if (user.admin) {
                        ContactInfo admin = new ContactInfo();
                        admin.setName(user.name);
                        admin.setPhone(user.phone);
                        admin.setGroupName(store.organization.name);
                        admins.add(admin);
                    }
                }
            }
            return RpcBody.reply(0, admins);
        }
        if (!ACCOUNT_METHODS.contains(method)) {
            return null;
        }
        Store.User user = store.userById(session.userId);
        if (user == null) {
            return RpcBody.reply(BAD_TOKEN);
        }
        if ("modifyName".equals(method)) {
            String name = in.string();
            in.finish();
            user.name = name;
            store.organization.userVersion++;
            return RpcBody.reply(0);
        }
        if ("modifyPassword".equals(method)) {
            String oldPassword = in.string();
            String newPassword = in.string();
            in.finish();
            if (!user.encodedPassword().equals(oldPassword)) {
                return RpcBody.reply(WRONG_PASSWORD);
            }
            user.encodedPassword = newPassword;
            return RpcBody.reply(0);
        }
        if ("getAccountLeft".equals(method)) {
            in.finish();
            return RpcBody.reply(0, user.leftCall, user.leftSms);
        }
        if ("getConfirmToken".equals(method)) {
            String token = in.string();
            in.string();
            in.finish();
            return RpcBody.reply(0, store.issueConfirmToken(token));
        }
        if ("confirmNetLogin".equals(method)) {
            String token = in.string();
            String confirmToken = in.string();
            in.finish();
            if (!store.takeConfirmToken(token, confirmToken)) {
                return RpcBody.reply(WRONG_CONFIRM_TOKEN);
            }
            System.out.println("web login " + token + " confirmed by " + user.phone);
            return RpcBody.reply(0);
        }
        in.finish();
        return RpcBody.reply(0);
    }

    private byte[] loggedIn(StubServer.Session session, Store.User user, String token) {
        session.userId = user.id;
        user.loggedIn = true;
        LoginStruct login = new LoginStruct();
        login.setToken(token);
        login.setUserId(String.valueOf(user.id));
        login.setName(user.name);
        login.setTimeStamp(System.currentTimeMillis());
        ArrayList<Long> orgIds = new ArrayList<Long>();
        orgIds.add(store.organization.id);
        login.setOrgIds(orgIds);
        login.setGroupVersion(store.organization.groupVersion);
        login.setHttpToken(store.issueToken(user));
        login.setService(store.organization.service);
        login.setAreaCode(store.organization.areaCode);
        // The login notice follows the reply: the organisation has no hw system, so no hw token and no enterprise codes.
        server.deliverAfterReply(user.id, "HwLogin", "notifyLogin", RpcBody.reply(0, "", new ArrayList<String>()));
        return StubServer.reply(0, login);
    }

    private static String readString(PackStream in) throws PackException {
        if (!PackStream.matchType(in.getFieldType().baseType, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        return in.getString();
    }
}
