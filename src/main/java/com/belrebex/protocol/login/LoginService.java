/*
 * Two body formats coexist. login, loginByPassword and checkVersion write a field list by hand
 * into a buffer sized beforehand and read the reply with parseStructResult, while the account
 * calls go through call, which packs its arguments with RpcBody and returns the reply as an
 * RpcBody. All of them invoke the "Login" service; the hand-built calls take timeout from the
 * caller, and call always uses 10000.
 */
package com.belrebex.protocol.login;

import com.belrebex.aace.MutableInteger;
import com.belrebex.aace.StringHolder;
import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStream;
import com.belrebex.aace.itfpacker.PackStruct;
import com.belrebex.aace.rpc.BaseServiceProxy;
import com.belrebex.aace.rpc.ResponsePack;
import com.belrebex.protocol.RpcBody;

import java.util.ArrayList;

/**
 * Client of the "Login" service: login by phone and the token of an earlier login, login by phone
 * and password (MD5 hex, as ByteArrayUtils.encode gives it), and the version check. Each reply is
 * the service's code, then one LoginStruct or UpgradeResult. The login calls pass needLogin false,
 * since they are what logs in. The account calls after them (check code, register, ...) block and
 * return the service's code; their bodies are field lists (RpcBody), and the ones made before a
 * login pass needLogin false too.
 */
public class LoginService extends BaseServiceProxy {
    private static LoginService instance;

    /**
     * Synchronized lazy creation, so every caller shares one instance.
     */
    public static synchronized LoginService getInstance() {
        if (instance == null) {
            instance = new LoginService();
        }
        return instance;
    }

    public int login(String phone, String token, String version, String hwToken, int appType, LoginStruct loginStruct,
                     int timeout, boolean needLogin) {
        // packLogin is static and public, so it needs no instance and touches no state.
        byte[] packdata = packLogin(phone, token, version, hwToken, appType);
        return parseStructResult(invoke("Login", "login", packdata, timeout, needLogin), loginStruct);
    }

    public static byte[] packLogin(String phone, String token, String version, String hwToken, int appType) {
        PackStream packStream = new PackStream();
        // The 6 fixed bytes are the field count and five type tags, and the rest is each value's
        // packed size; the returned array is this buffer, so the sum must equal what the puts
        // write.
        byte[] buffer = new byte[6 + PackStream.sizeOfString(phone) + PackStream.sizeOfString(token)
                + PackStream.sizeOfString(version) + PackStream.sizeOfString(hwToken) + PackStream.sizeOfInt(appType)];
        packStream.setOutBuffer(buffer);
        // Count 5, then tag 3 before each of the four strings and tag 2 before appType.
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
        // The 5 fixed bytes are count 4 and four tags; params.size() already includes LoginParams'
        // own count and tags, so a two-string LoginParams adds 3 plus both strings' sizes.
        byte[] buffer = new byte[5 + PackStream.sizeOfString(phone) + PackStream.sizeOfString(password) + params.size()
                + PackStream.sizeOfInt(appType)];
        packStream.setOutBuffer(buffer);
        packStream.putByte((byte) 4);
        packStream.putByte((byte) 3);
        packStream.putString(phone);
        packStream.putByte((byte) 3);
        packStream.putString(password);
        // Tag 6 leads a nested struct, the same tag parseStructResult expects before a reply
        // struct; params.packData then writes its own count, tags and strings into this stream.
        packStream.putByte((byte) 6);
        params.packData(packStream);
        packStream.putByte((byte) 2);
        packStream.putInt(appType);
        return buffer;
    }

    public int checkVersion(String version, int platform, int appType, UpgradeResult result, int timeout,
                            boolean needLogin) {
        PackStream packStream = new PackStream();
        // The 4 fixed bytes are the count 3 and three tags.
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

    private RpcBody call(boolean needLogin, String method, Object... fields) {
        // Unlike the hand-built calls, the timeout here is fixed at 10000, and the body is
        // whatever RpcBody.pack makes of the arguments in the order given, LoginParams included.
        return new RpcBody(invoke("Login", method, RpcBody.pack(fields), 10000, needLogin));
    }

    /** Has a check code sent to phone, type 1 by SMS, 2 by a voice call; userId gets the phone's user id, "" for a new phone. */
    public int getCheckCode(String phone, int type, StringHolder userId) {
        RpcBody reply = call(false, "getCheckCode", phone, type);
        // userId is set from the reply whatever the code, so check the return value before using
        // it.
        userId.set(reply.string());
        return reply.code;
    }

    /** A new user with the phone's check code; the password is as typed. */
    public int register(String phone, String name, String password, String checkCode) {
        return call(false, "register", phone, name, password, checkCode).code;
    }

    /** Sets the password (as typed) of the user userId, proven by the phone's check code, from this device. */
    public int verifyCheckCode(String userId, String checkCode, String phone, String password, LoginParams params) {
        return call(false, "verifyCheckCode", userId, checkCode, phone, password, params).code;
    }

    /** Makes this device the guarded one of the phone's user, proven by the phone's check code. */
    public int verifyDevice(String phone, String checkCode, LoginParams params) {
        return call(false, "verifyDevice", phone, checkCode, params).code;
    }

    /** The managers of the phone's organisations, whom a user without permission can ask. */
    public int getUidOrgInfo(String phone, ArrayList<ContactInfo> contacts) {
        RpcBody reply = call(false, "getUidOrgInfo", phone);
        // Appends to contacts without clearing it.
        contacts.addAll(reply.structs(ContactInfo.class));
        return reply.code;
    }

    public int modifyName(String name) {
        return call(true, "modifyName", name).code;
    }

    /** Passwords as ByteArrayUtils.encode gives them. */
    public int modifyPassword(String oldPassword, String newPassword) {
        return call(true, "modifyPassword", oldPassword, newPassword).code;
    }

    /** The user's remaining call seconds and messages. */
    public int getAccountLeft(MutableInteger leftCall, MutableInteger leftSms) {
        RpcBody reply = call(true, "getAccountLeft");
        // Two numbers are read in order, call seconds first and then messages, and each is cast to
        // int.
        leftCall.set((int) reply.number());
        leftSms.set((int) reply.number());
        return reply.code;
    }

    /** The confirm token for a web login token scanned from its page. */
    public int getConfirmToken(String token, String phone, StringHolder confirmToken) {
        RpcBody reply = call(true, "getConfirmToken", token, phone);
        confirmToken.set(reply.string());
        return reply.code;
    }

    /** Lets the web page of token in, with the confirm token getConfirmToken gave. */
    public int confirmNetLogin(String token, String confirmToken) {
        return call(true, "confirmNetLogin", token, confirmToken).code;
    }

    /** Tells that the app was opened. */
    public int openAppData(String version, int appType) {
        return call(true, "openAppData", version, appType).code;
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
                // ret is set to -90006 first, so if getInt itself throws, the catch finds a
                // nonzero ret and returns -90006.
                ret = -90006;
                // From here on ret is the service's code, and the struct is still read even when
                // that code is not 0.
                ret = packStream.getInt();
                // The struct must be the first field after the code, with tag 6; otherwise a
                // PackException is thrown.
                if (packStream.getFieldCount() < 1)
                    throw new PackException(3, "PACK_LENGTH_ERROR");
                if (!PackStream.matchType(packStream.getFieldType().baseType, (byte) 6))
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                out.unpackData(packStream);
            } catch (PackException e) {
                // Only a code of 0 is replaced: code 0 with a short body gives -90006, while code
                // 5 with no struct still returns 5. In either case out may be left partly filled.
                if (ret == 0) {
                    ret = -90006;
                }
            }
        }
        return ret;
    }
}
