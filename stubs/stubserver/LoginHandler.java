// Stand-in server (stubs/stubserver): the "Login" service, read and answered with the app's own
// LoginService layouts (LoginStruct, LoginParams, UpgradeResult).
package stubserver;

import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStream;
import com.belrebex.protocol.login.LoginParams;
import com.belrebex.protocol.login.LoginStruct;
import com.belrebex.protocol.login.UpgradeResult;
import com.dragon.freeza.util.ByteArrayUtils;

import java.util.ArrayList;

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

    private final Store store;

    LoginHandler(Store store) {
        this.store = store;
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
            if (!ByteArrayUtils.encode(user.password).equals(password)) {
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
        return null;
    }

    private byte[] loggedIn(StubServer.Session session, Store.User user, String token) {
        session.userId = user.id;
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
        return StubServer.reply(0, login);
    }

    private static String readString(PackStream in) throws PackException {
        if (!PackStream.matchType(in.getFieldType().baseType, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        return in.getString();
    }
}
