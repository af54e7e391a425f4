/*
 * Holds a task participant's uid, name and two flags and converts it to and from Packer's format
 * with a field count of 2, 3 or 4. size and packData derive the same count from the flags, so a
 * record whose flags are at their defaults carries only the two strings. unpackData accepts any
 * count of at least 2 and reads a flag only when the count includes it.
 */
package com.belrebex.task;

import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStruct;
import com.belrebex.aace.itfpacker.Packer;

import java.util.ArrayList;

public class TaskUser implements PackStruct {
    protected String uid;
    protected String name;
    /**
     * These initial values are the defaults the count logic omits: isRemind true, isRead false.
     */
    protected boolean isRemind = true;
    protected boolean isRead = false;

    public static ArrayList<String> _MemberNames() {
        ArrayList<String> arrayList = new ArrayList(4);
        arrayList.add("uid");
        arrayList.add("name");
        arrayList.add("isRemind");
        arrayList.add("isRead");
        return arrayList;
    }

    public TaskUser() {
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String str) {
        uid = str;
    }

    public String getName() {
        return name;
    }

    public void setName(String str) {
        name = str;
    }

    public boolean isRemind() {
        return isRemind;
    }

    public void setRemind(boolean value) {
        isRemind = value;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean value) {
        isRead = value;
    }

    @Override
    public int size() {
        // Trailing fields still at their default values are left out.
        byte fieldCount = (byte) 4;
        // Examples: isRead true gives 4 fields; isRead false with isRemind false gives 3; isRead
        // false with isRemind true gives 2. Fields are positional, so isRemind must still be sent
        // whenever isRead is.
        if (!isRead) {
            fieldCount = (byte) 3;
            if (isRemind) {
                fieldCount = (byte) 2;
            }
        }
        // 3 is the count byte plus the two string tags; each boolean that is sent adds 2, one tag
        // byte and one value byte.
        int baseSize = (3 + Packer.sizeOfString(uid)) + Packer.sizeOfString(name);
        if (fieldCount == (byte) 2) {
            return baseSize;
        }
        int withRemind = baseSize + 2;
        return fieldCount == (byte) 3 ? withRemind : withRemind + 2;
    }

    @Override
    public void packData(Packer packer) {
        // This must compute the same count as size, or the predicted length and the written bytes
        // disagree.
        byte fieldCount = (byte) 4;
        if (!isRead) {
            fieldCount = (byte) 3;
            if (isRemind) {
                fieldCount = (byte) 2;
            }
        }
        packer.packByte(fieldCount);
        packer.packByte((byte) 3);
        packer.packString(uid);
        packer.packByte((byte) 3);
        packer.packString(name);
        // isRemind is written for counts 3 and 4, and isRead only for 4.
        if (fieldCount != (byte) 2) {
            packer.packByte((byte) 1);
            packer.packBoolean(isRemind);
            if (fieldCount != (byte) 3) {
                packer.packByte((byte) 1);
                packer.packBoolean(isRead);
            }
        }
    }

    @Override
    public void unpackData(Packer packer) throws PackException {
        byte d = packer.unpackByte();
        // The skip counter starts past the four known fields, so counts of 2 to 4 skip nothing.
        int i = 4;
        // A count below 2 cannot hold the required uid and name and throws length code 3; tag
        // mismatches throw code 5.
        if (d < (byte) 2) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        if (Packer.matchType(packer.unpackFieldHeader().type, (byte) 3)) {
            uid = packer.unpackString();
            if (Packer.matchType(packer.unpackFieldHeader().type, (byte) 3)) {
                name = packer.unpackString();
                // Flags missing from a short record are not reset, so a reused object keeps its
                // previous values rather than the defaults.
                if (d >= (byte) 3) {
                    if (Packer.matchType(packer.unpackFieldHeader().type, (byte) 1)) {
                        isRemind = packer.unpackBoolean();
                        if (d >= (byte) 4) {
                            if (Packer.matchType(packer.unpackFieldHeader().type, (byte) 1)) {
                                isRead = packer.unpackBoolean();
                            } else {
                                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                            }
                        }
                    } else {
                        throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                    }
                }
                // Skip fields this version does not know.
                while (true) {
                    int index = i;
                    if (index < d) {
                        packer.skipField();
                        i = index + 1;
                    } else {
                        return;
                    }
                }
            } else {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
        } else {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
    }
}
