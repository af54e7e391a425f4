/*
 * Carries one organisation of the user between the wire and Java fields. fields() lists the nine
 * values in wire order for size() and packData(), and unpackData() reads them back in that order,
 * so adding a field means editing both at the same position. ContactsClient.getOrgs fills lists of
 * these from the service's reply.
 */
package com.belrebex.protocol.contacts;

import com.belrebex.aace.itfpacker.PackData;
import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStruct;
import com.belrebex.protocol.RpcBody;

/**
 * An organisation of the user: its id, name, avatar, its customer manager and his phone, the
 * version of its member list, the user's type in it, its custom name and whether it is certified.
 */
public class OrgInfo implements PackStruct {
    protected long id;
    protected String name;
    protected String avatar;
    protected String customerManager;
    protected String customerManagerPhone;
    protected long userVersion;
    protected int userType;
    protected String customName;
    protected boolean isAuth;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCustomerManager() {
        return customerManager;
    }

    public void setCustomerManager(String customerManager) {
        this.customerManager = customerManager;
    }

    public String getCustomerManagerPhone() {
        return customerManagerPhone;
    }

    public void setCustomerManagerPhone(String customerManagerPhone) {
        this.customerManagerPhone = customerManagerPhone;
    }

    public long getUserVersion() {
        return userVersion;
    }

    public void setUserVersion(long userVersion) {
        this.userVersion = userVersion;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public boolean isAuth() {
        return isAuth;
    }

    public void setIsAuth(boolean isAuth) {
        this.isAuth = isAuth;
    }

    private Object[] fields() {
        // Wire order: the id, four strings, the member-list version, the user type, the custom
        // name and the certified flag.
        return new Object[]{id, name, avatar, customerManager, customerManagerPhone, userVersion, userType, customName, isAuth};
    }

    @Override
    public int size() {
        // Measures by packing everything, so it always matches what packData writes from the same
        // fields.
        return RpcBody.pack(fields()).length;
    }

    @Override
    public void packData(PackData data) {
        for (byte b : RpcBody.pack(fields())) {
            data.writeByte(b);
        }
    }

    @Override
    public void unpackData(PackData data) throws PackException {
        // Reads mirror fields() position by position; inserting a read anywhere shifts every later
        // value into the wrong field.
        RpcBody in = new RpcBody(data);
        id = in.number();
        name = in.string();
        avatar = in.string();
        customerManager = in.string();
        customerManagerPhone = in.string();
        // userVersion stays a full long, unlike userType just below.
        userVersion = in.number();
        // The cast keeps only the low 32 bits of the number read.
        userType = (int) in.number();
        customName = in.string();
        isAuth = in.bool();
        in.finish();
    }
}
