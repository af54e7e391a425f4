/*
 * Pairs a long id with a string uid and converts them to and from Packer's format: a count byte of
 * 2, then tag 2 with the long and tag 3 with the string, read back in that order.
 */
package com.belrebex.task;

import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStruct;
import com.belrebex.aace.itfpacker.Packer;

import java.util.ArrayList;

public class UserKey implements PackStruct {
    protected long id;
    protected String uid;

    public static ArrayList<String> _MemberNames() {
        ArrayList<String> arrayList = new ArrayList(2);
        arrayList.add("id");
        arrayList.add("uid");
        return arrayList;
    }

    public UserKey() {
    }

    public long getId() {
        return id;
    }

    public void setId(long value) {
        id = value;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String str) {
        uid = str;
    }

    @Override
    public int size() {
        // 3 is the count byte plus the two tag bytes.
        return (3 + Packer.sizeOfLong(id)) + Packer.sizeOfString(uid);
    }

    @Override
    public void packData(Packer packer) {
        packer.packByte((byte) 2);
        packer.packByte((byte) 2);
        packer.packLong(id);
        packer.packByte((byte) 3);
        packer.packString(uid);
    }

    @Override
    public void unpackData(Packer packer) throws PackException {
        byte d = packer.unpackByte();
        // Fewer than two fields throws length code 3; a wrong tag throws code 5, and id stays
        // assigned if only uid's tag fails.
        if (d < (byte) 2) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        } else if (Packer.matchType(packer.unpackFieldHeader().type, (byte) 2)) {
            id = packer.unpackLong();
            if (Packer.matchType(packer.unpackFieldHeader().type, (byte) 3)) {
                uid = packer.unpackString();
                // Skip fields this version does not know.
                for (int i = 2; i < d; i++) {
                    // A count of 4 skips two trailing fields, at i = 2 and 3.
                    packer.skipField();
                }
                return;
            }
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        } else {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
    }
}
