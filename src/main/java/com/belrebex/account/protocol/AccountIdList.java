/*
 * Carries the pullAccountIdList reply in the same field-count-and-tag layout, with two lists: one
 * of strings and one of nested AccountInfo structs. size(), packData and unpackData walk the
 * fields in one order and must be changed together. Each list is written as a list tag, an element
 * tag, a count and then the elements. Nested accounts pack and unpack themselves on the same
 * stream, in line with the outer fields.
 */
package com.belrebex.account.protocol;

import com.belrebex.aace.itfpacker.PackData;
import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStruct;

import java.util.ArrayList;

/**
 * Reply of pullAccountIdList, 3 fields in wire order: updateTime (the server's new sync mark),
 * openIds (every account the user follows) and accounts (those changed since the mark sent).
 */
public class AccountIdList implements PackStruct
{
    protected long updateTime;
    protected ArrayList<String> openIds;
    protected ArrayList<AccountInfo> accounts;

    public long getUpdateTime()
    {
        return updateTime;
    }

    public void setUpdateTime(long updateTime)
    {
        this.updateTime = updateTime;
    }

    public ArrayList<String> getOpenIds()
    {
        return openIds;
    }

    public void setOpenIds(ArrayList<String> openIds)
    {
        this.openIds = openIds;
    }

    public ArrayList<AccountInfo> getAccounts()
    {
        return accounts;
    }

    public void setAccounts(ArrayList<AccountInfo> accounts)
    {
        this.accounts = accounts;
    }

    /**
     * Count byte, 3 tags and 2 element tags; a null list is one 0 count byte.
     */
    @Override
    public int size()
    {
        int size = 6 + PackData.sizeOfLong(updateTime);
        // A null list costs one byte, matching the single zero byte packData writes for it;
        // otherwise the size is the count's own size plus the size of each element.
        size += openIds == null ? 1 : PackData.sizeOfInt(openIds.size());
        if (openIds != null)
            for (String openId : openIds)
                size += PackData.sizeOfString(openId);
        size += accounts == null ? 1 : PackData.sizeOfInt(accounts.size());
        if (accounts != null)
            for (AccountInfo account : accounts)
                size += account.size();
        return size;
    }

    @Override
    public void packData(PackData pack)
    {
        // Three fields: tag 2 for the long, then for each list tag 4 followed by an element tag, 3
        // for strings and 6 for structs.
        pack.writeByte((byte)3);
        pack.writeByte((byte)2);
        pack.writeLong(updateTime);
        pack.writeByte((byte)4);
        pack.writeByte((byte)3);
        // A null list goes out as a zero count, so it unpacks as an empty list rather than null.
        if (openIds == null) {
            pack.writeByte((byte)0);
        } else {
            pack.writeInt(openIds.size());
            for (String openId : openIds)
                pack.writeString(openId);
        }
        pack.writeByte((byte)4);
        pack.writeByte((byte)6);
        if (accounts == null) {
            pack.writeByte((byte)0);
        } else {
            pack.writeInt(accounts.size());
            for (AccountInfo account : accounts)
                account.packData(pack);
        }
    }

    @Override
    public void unpackData(PackData pack) throws PackException
    {
        byte len = pack.readByte();
        // At least three fields are required; any extra fields are skipped at the end.
        if (len < 3)
            throw new PackException(3, "PACK_LENGTH_ERROR");
        if (!PackData.matchType(pack.readField().baseType, (byte)2))
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        updateTime = pack.readLong();
        // Only the base type is compared here; the element tag that packData writes after tag 4 is
        // not checked against 3 or 6.
        if (!PackData.matchType(pack.readField().baseType, (byte)4))
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        int count = pack.readInt();
        // A negative count or one above 10485760 is refused before the ArrayList is allocated, so
        // a bad count cannot size a huge list.
        if (count > 10485760 || count < 0)
            throw new PackException(3, "PACK_LENGTH_ERROR");
        openIds = new ArrayList<String>(count);
        for (int i = 0; i < count; i++)
            openIds.add(pack.readString());
        if (!PackData.matchType(pack.readField().baseType, (byte)4))
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        count = pack.readInt();
        if (count > 10485760 || count < 0)
            throw new PackException(3, "PACK_LENGTH_ERROR");
        accounts = new ArrayList<AccountInfo>(count);
        // Each account is read in place from the same stream, so it must consume exactly its own
        // bytes before the next account or field starts.
        for (int i = 0; i < count; i++) {
            AccountInfo account = new AccountInfo();
            account.unpackData(pack);
            accounts.add(account);
        }
        // Unknown trailing fields are skipped: a count of 5 skips two.
        while (len > 3) {
            pack.skipField();
            len--;
        }
    }
}
