/*
 * Packs and unpacks one meeting attendee as four tagged fields. packData writes the count 4, then
 * phone (type 3), state and role (type 2 each) and forbidden (type 1), and unpackData reads them
 * back in the same order. size must agree with packData: the 5 is the count byte plus four type
 * bytes, and the final 1 is the boolean's value byte. Extra trailing fields are skipped. Fewer
 * than four fields, or a type that does not match, ends the read with a PackException.
 */
package com.belrebex.protocol.umeet;

import com.belrebex.aace.itfpacker.PackData;
import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStruct;

/**
 * One attendee of a phone meeting as the server pushes it, packed in the order phone, state, role,
 * forbidden. state: 0/1 hung up, 2 talking, 3 ringing; role 2 is the host; forbidden is muted.
 */
public class HostAttendee implements PackStruct {
    protected String phone;
    protected int state;
    protected int role;
    protected boolean forbidden;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public boolean isForbidden() {
        return forbidden;
    }

    public void setForbidden(boolean forbidden) {
        this.forbidden = forbidden;
    }

    @Override
    public int size() {
        return 5 + PackData.stringSize(phone) + PackData.intSize(state) + PackData.intSize(role) + 1;
    }

    @Override
    public void packData(PackData data) {
        data.writeByte((byte) 4);
        data.writeByte((byte) 3);
        data.writeString(phone);
        data.writeByte((byte) 2);
        data.writeInt(state);
        data.writeByte((byte) 2);
        data.writeInt(role);
        data.writeByte((byte) 1);
        data.writeBoolean(forbidden);
    }

    @Override
    public void unpackData(PackData data) throws PackException {
        int fieldCount = data.readByte();
        if (fieldCount < 4) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        expect(data, (byte) 3);
        phone = data.readString();
        expect(data, (byte) 2);
        state = data.readInt();
        expect(data, (byte) 2);
        role = data.readInt();
        expect(data, (byte) 1);
        forbidden = data.readBoolean();
        // With a field count of 6 the loop runs for i = 4 and 5 and skips two fields, so the
        // reader stays aligned for whatever follows in the packet.
        for (int i = 4; i < fieldCount; i++)
            data.skipField();
    }

    /**
     * Consumes the next field's type byte and throws PACK_TYPEMATCH_ERROR (code 5) when its base
     * type differs, so the value after it is left unread.
     */
    private static void expect(PackData data, byte type) throws PackException {
        if (!PackData.matchType(data.readFieldType().baseType, type)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
    }
}
