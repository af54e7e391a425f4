package com.belrebex.protocol.login;

import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStream;
import com.belrebex.aace.itfpacker.PackStruct;
import com.belrebex.aace.rpc.BaseServiceProxy;
import com.belrebex.aace.rpc.ResponsePack;

/**
 * Client of the "Login" service: login by phone and the token of an earlier login, login by phone
 * and password (MD5 hex, as ByteArrayUtils.encode gives it), and the version check. Each reply is
 * the service's code, then one LoginStruct or UpgradeResult. The login calls pass needLogin false,
 * since they are what logs in.
 */
public class LoginService extends BaseServiceProxy {
    private static LoginService instance;

    public static synchronized LoginService getInstance() {
        if (instance == null) {
            instance = new LoginService();
        }
        return instance;
    }

    public int login(String phone, String token, String version, String hwToken, int appType, LoginStruct loginStruct,
                     int timeout, boolean needLogin) {
        byte[] packdata = packLogin(phone, token, version, hwToken, appType);
        return parseStructResult(invoke("Login", "login", packdata, timeout, needLogin), loginStruct);
    }

    public static byte[] packLogin(String phone, String token, String version, String hwToken, int appType) {
        PackStream packStream = new PackStream();
        byte[] buffer = new byte[6 + PackStream.sizeOfString(phone) + PackStream.sizeOfString(token)
                + PackStream.sizeOfString(version) + PackStream.sizeOfString(hwToken) + PackStream.sizeOfInt(appType)];
        packStream.setOutBuffer(buffer);
        packStream.putByte((byte) 5);
        packStream.putByte((byte) 3);
        packStream.putString(phone);
        packStream.putByte((byte) 3);
        packStream.putString(token);
        packStream.putByte((byte) 3);
        packStream.putString(version);
        packStream.putByte((byte) 3);
        packStream.putString(hwToken);
        packStream.putByte((byte) 2);
        packStream.putInt(appType);
        return buffer;
    }

    public int loginByPassword(String phone, String password, LoginParams params, int appType, LoginStruct loginStruct,
                               int timeout, boolean needLogin) {
        byte[] packdata = packLoginByPassword(phone, password, params, appType);
        return parseStructResult(invoke("Login", "loginByPassword", packdata, timeout, needLogin), loginStruct);
    }

    public static byte[] packLoginByPassword(String phone, String password, LoginParams params, int appType) {
        PackStream packStream = new PackStream();
        byte[] buffer = new byte[5 + PackStream.sizeOfString(phone) + PackStream.sizeOfString(password) + params.size()
                + PackStream.sizeOfInt(appType)];
        packStream.setOutBuffer(buffer);
        packStream.putByte((byte) 4);
        packStream.putByte((byte) 3);
        packStream.putString(phone);
        packStream.putByte((byte) 3);
        packStream.putString(password);
        packStream.putByte((byte) 6);
        params.packData(packStream);
        packStream.putByte((byte) 2);
        packStream.putInt(appType);
        return buffer;
    }

    public int checkVersion(String version, int platform, int appType, UpgradeResult result, int timeout,
                            boolean needLogin) {
        PackStream packStream = new PackStream();
        byte[] buffer = new byte[4 + PackStream.sizeOfString(version) + PackStream.sizeOfInt(platform)
                + PackStream.sizeOfInt(appType)];
        packStream.setOutBuffer(buffer);
        packStream.putByte((byte) 3);
        packStream.putByte((byte) 3);
        packStream.putString(version);
        packStream.putByte((byte) 2);
        packStream.putInt(platform);
        packStream.putByte((byte) 2);
        packStream.putInt(appType);
        return parseStructResult(invoke("Login", "checkVersion", buffer, timeout, needLogin), result);
    }

    /**
     * A nonzero transport code is returned as is. Otherwise the body's code is returned, and the
     * struct after it is read into out; a body that can't be read gives -90006 in place of 0.
     */
    public static int parseStructResult(ResponsePack resp, PackStruct out) {
        int ret = resp.getRetcode();
        if (ret == 0) {
            PackStream packStream = new PackStream();
            packStream.setInBuffer(resp.getData());
            try {
                ret = -90006;
                ret = packStream.getInt();
                if (packStream.getFieldCount() < 1)
                    throw new PackException(3, "PACK_LENGTH_ERROR");
                if (!PackStream.matchType(packStream.getFieldType().baseType, (byte) 6))
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                out.unpackData(packStream);
            } catch (PackException e) {
                if (ret == 0) {
                    ret = -90006;
                }
            }
        }
        return ret;
    }
}
