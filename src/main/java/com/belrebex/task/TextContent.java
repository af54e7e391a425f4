/*
 * Wraps one string and converts it to and from Packer's format as a count byte of 1, a tag of 3
 * and the string.
 */
package com.belrebex.task;

import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStruct;
import com.belrebex.aace.itfpacker.Packer;

import java.util.ArrayList;

public class TextContent implements PackStruct {
    protected String content;

    public static ArrayList<String> _MemberNames() {
        ArrayList<String> arrayList = new ArrayList(1);
        arrayList.add("content");
        return arrayList;
    }

    public TextContent() {
    }

    public String getContent() {
        return content;
    }

    public void setContent(String str) {
        content = str;
    }

    @Override
    public int size() {
        // 2 covers the count byte and the single tag byte.
        return Packer.sizeOfString(content) + 2;
    }

    @Override
    public void packData(Packer packer) {
        packer.packByte((byte) 1);
        packer.packByte((byte) 3);
        packer.packString(content);
    }

    @Override
    public void unpackData(Packer packer) throws PackException {
        byte d = packer.unpackByte();
        // A count of 0 throws length code 3 and a non-string tag throws code 5; with a count of 3,
        // two trailing fields are skipped.
        if (d < (byte) 1) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        } else if (Packer.matchType(packer.unpackFieldHeader().type, (byte) 3)) {
            content = packer.unpackString();
            // Skip fields this version does not know.
            for (int i = 1; i < d; i++) {
                packer.skipField();
            }
        } else {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
    }
}
