/*
 * Packs name, phone and groupName as one RpcBody field list and reads them back as three strings
 * in that order; LoginService.getUidOrgInfo receives a list of these.
 */
package com.belrebex.protocol.login;

import com.belrebex.aace.itfpacker.PackData;
import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStruct;
import com.belrebex.protocol.RpcBody;

/**
 * A person the user can ask for access, under the organisation (groupName) he manages; packed in
 * the order name, phone, groupName.
 */
public class ContactInfo implements PackStruct {
    protected String name;
    protected String phone;
    protected String groupName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    @Override
    public int size() {
        // The field order appears both here and in packData; both must change together, or size
        // stops matching the bytes written.
        return RpcBody.pack(name, phone, groupName).length;
    }

    @Override
    public void packData(PackData data) {
        for (byte b : RpcBody.pack(name, phone, groupName)) {
            data.writeByte(b);
        }
    }

    @Override
    public void unpackData(PackData data) throws PackException {
        RpcBody in = new RpcBody(data);
        name = in.string();
        phone = in.string();
        // All three fields are strings, so a reordering on either side swaps values silently
        // instead of failing a read.
        groupName = in.string();
        in.finish();
    }
}
